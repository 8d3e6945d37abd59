/*
 * Gives typed access to the views of the item_payment_method layout, whose root is a
 * ConstraintLayout. inflate builds the tree and calls bind. bind looks up its required children in
 * a fixed order and constructs the object only when all of them exist. The first missing child is
 * reported by resource name in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;

public final class PaymentMethodItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPaymentMethod;

  @NonNull
  public final ImageView selectedItem;

  @NonNull
  public final TextView tvPaymentType;

  public PaymentMethodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPaymentMethod, @NonNull ImageView selectedItem,
      @NonNull TextView tvPaymentType) {
    this.rootView = rootView;
    this.ivPaymentMethod = ivPaymentMethod;
    this.selectedItem = selectedItem;
    this.tvPaymentType = tvPaymentType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the item root. The parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodItemBinding bind(@NonNull View rootView) {
    // After a failed lookup this still holds the id that was not found, and the error message uses
    // it.
    int id;
    missingId: {
      // Lookups run in this order. If both iv_payment_method and tv_payment_type are missing, only
      // iv_payment_method is reported.
      id = R.id.iv_payment_method;
      ImageView ivPaymentMethod = rootView.findViewById(id);
      if (ivPaymentMethod == null) {
        break missingId;
      }

      id = R.id.selected_item;
      ImageView selectedItem = rootView.findViewById(id);
      if (selectedItem == null) {
        break missingId;
      }

      id = R.id.tv_payment_type;
      TextView tvPaymentType = rootView.findViewById(id);
      if (tvPaymentType == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast is checked only after all three lookups
      // succeed, and a mismatch throws ClassCastException.
      return new PaymentMethodItemBinding((ConstraintLayout) rootView, ivPaymentMethod,
          selectedItem, tvPaymentType);
    }
    // Resolves the failing int id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
