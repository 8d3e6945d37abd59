/*
 * Binds the fragment_sms_recharge_bottom_sheet layout: a ConstraintLayout root with a Material
 * Slider, a redeem button and image, a close image, and title, info, count and share texts. It
 * also holds four text views around the slider, for its start and max, and a divider typed as a
 * plain View. inflate creates the layout and hands it to bind. bind runs thirteen lookups in a
 * fixed order and throws, naming the first id not found; otherwise it builds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

import com.google.android.material.slider.Slider;

public final class SmsRechargeBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnRedeem;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView ivRedeem;

  @NonNull
  public final TextView shareText;

  /**
   * Typed as the Material Slider, so the view with id slider must be that class or bind throws
   * ClassCastException on assignment.
   */
  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvSliderMaxValue;

  @NonNull
  public final TextView tvSliderMaxView;

  @NonNull
  public final TextView tvSliderStartValue;

  @NonNull
  public final TextView tvSliderStartView;

  @NonNull
  public final TextView tvSmsCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class under viewDivider is accepted.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Stores the views unchecked; bind is the shown path that ensures each was found.
   */
  public SmsRechargeBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRedeem, @NonNull ImageView closeButton, @NonNull ImageView ivRedeem,
      @NonNull TextView shareText, @NonNull Slider slider, @NonNull TextView tvInfo,
      @NonNull TextView tvSliderMaxValue, @NonNull TextView tvSliderMaxView,
      @NonNull TextView tvSliderStartValue, @NonNull TextView tvSliderStartView,
      @NonNull TextView tvSmsCount, @NonNull TextView tvTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnRedeem = btnRedeem;
    this.closeButton = closeButton;
    this.ivRedeem = ivRedeem;
    this.shareText = shareText;
    this.slider = slider;
    this.tvInfo = tvInfo;
    this.tvSliderMaxValue = tvSliderMaxValue;
    this.tvSliderMaxView = tvSliderMaxView;
    this.tvSliderStartValue = tvSliderStartValue;
    this.tvSliderStartView = tvSliderStartView;
    this.tvSmsCount = tvSmsCount;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsRechargeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sms_recharge_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsRechargeBottomSheetBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // Each lookup first sets id, so a break leaves id on the failing view. For example, if
    // tv_smsCount is missing, the ten lookups before it have succeeded, the message names
    // tv_smsCount, and tv_title and viewDivider are never checked.
    missingId: {
      id = R.id.btn_redeem;
      Button btnRedeem = rootView.findViewById(id);
      if (btnRedeem == null) {
        break missingId;
      }

      // close_button and tv_title are read from co.valmera.doctor.R; the other ids are read from
      // the imported R.
      id = co.valmera.doctor.R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_redeem;
      ImageView ivRedeem = rootView.findViewById(id);
      if (ivRedeem == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = rootView.findViewById(id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_sliderMaxValue;
      TextView tvSliderMaxValue = rootView.findViewById(id);
      if (tvSliderMaxValue == null) {
        break missingId;
      }

      id = R.id.tv_sliderMaxView;
      TextView tvSliderMaxView = rootView.findViewById(id);
      if (tvSliderMaxView == null) {
        break missingId;
      }

      id = R.id.tv_sliderStartValue;
      TextView tvSliderStartValue = rootView.findViewById(id);
      if (tvSliderStartValue == null) {
        break missingId;
      }

      id = R.id.tv_sliderStartView;
      TextView tvSliderStartView = rootView.findViewById(id);
      if (tvSliderStartView == null) {
        break missingId;
      }

      id = R.id.tv_smsCount;
      TextView tvSmsCount = rootView.findViewById(id);
      if (tvSmsCount == null) {
        break missingId;
      }

      id = co.valmera.doctor.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all thirteen lookups succeed; another root
      // type throws ClassCastException here.
      return new SmsRechargeBottomSheetBinding((ConstraintLayout) rootView, btnRedeem, closeButton,
          ivRedeem, shareText, slider, tvInfo, tvSliderMaxValue, tvSliderMaxView, tvSliderStartValue,
          tvSliderStartView, tvSmsCount, tvTitle, viewDivider);
    }
    // Reached only via a break; getResourceName turns the failing id into its full name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
