/*
 * Holds the views of a course list item as public final fields, plus the nullable Key variable,
 * and leaves setKey to a concrete subclass. The data-binding runtime hands variables in through
 * setVariable with a BR id, and only BR.key is accepted and routed to setKey. The constructor only
 * stores the views it is given and forwards the root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.BR;
import co.valmera.app.data.model.bundlerecommendation.Key;

import com.github.siyamed.shapeimageview.RoundedImageView;

/**
 * Fields and the key variable of item_course, bound by CourseItemBinding.
 */
public abstract class CourseItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout courseTitle;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final ImageView imgSubheadingIcon;

  @NonNull
  public final RoundedImageView imgThumbnail;

  @NonNull
  public final ImageView ivCourseCartStatus;

  @NonNull
  public final ImageView ivLeftLabelTriangle;

  @NonNull
  public final LinearLayout llEmblem;

  @NonNull
  public final LinearLayout llLeftLabel;

  @NonNull
  public final LinearLayout llSubheading;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout rlAddition;

  @NonNull
  public final RelativeLayout rvMain;

  @NonNull
  public final TextView tvCourseCartStatus;

  @NonNull
  public final TextView tvCourseDescription;

  @NonNull
  public final TextView tvLeftLabel;

  @NonNull
  public final TextView tvOffPercentText;

  @NonNull
  public final TextView tvPriceText;

  @NonNull
  public final TextView tvStrikedPriceText;

  @NonNull
  public final TextView tvLabel;

  /**
   * Protected, so the subclass that implements setKey can reach it; it starts null, and null stays
   * a legal value afterwards.
   */
  @Nullable
  protected Key mKey;

  /**
   * Each view parameter lands in the field of the same name, so callers must pass views in exactly
   * this order; two views of the same type given in swapped positions would compile and be stored
   * under each other's names.
   */
  protected CourseItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout courseTitle,
      TextView tvCourseName,
      ImageView imgSubheadingIcon,
      RoundedImageView imgThumbnail,
      ImageView ivCourseCartStatus,
      ImageView ivLeftLabelTriangle,
      LinearLayout llEmblem,
      LinearLayout llLeftLabel,
      LinearLayout llSubheading,
      LinearLayout llTitle,
      LinearLayout priceLayout,
      LinearLayout rlAddition,
      RelativeLayout rvMain,
      TextView tvCourseCartStatus,
      TextView tvCourseDescription,
      TextView tvLeftLabel,
      TextView tvOffPercentText,
      TextView tvPriceText,
      TextView tvStrikedPriceText,
      TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseTitle = courseTitle;
    this.tvCourseName = tvCourseName;
    this.imgSubheadingIcon = imgSubheadingIcon;
    this.imgThumbnail = imgThumbnail;
    this.ivCourseCartStatus = ivCourseCartStatus;
    this.ivLeftLabelTriangle = ivLeftLabelTriangle;
    this.llEmblem = llEmblem;
    this.llLeftLabel = llLeftLabel;
    this.llSubheading = llSubheading;
    this.llTitle = llTitle;
    this.priceLayout = priceLayout;
    this.rlAddition = rlAddition;
    this.rvMain = rvMain;
    this.tvCourseCartStatus = tvCourseCartStatus;
    this.tvCourseDescription = tvCourseDescription;
    this.tvLeftLabel = tvLeftLabel;
    this.tvOffPercentText = tvOffPercentText;
    this.tvPriceText = tvPriceText;
    this.tvStrikedPriceText = tvStrikedPriceText;
    this.tvLabel = tvLabel;
  }

  /**
   * Called by setVariable whenever the id is BR.key, including when the value is null.
   */
  public abstract void setKey(@Nullable Key key);

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Example: setVariable(BR.key, k) calls setKey(k) and returns true, while any other id returns
    // false and changes nothing. A non-Key object under BR.key makes the cast throw
    // ClassCastException; null passes the cast and reaches setKey as null.
    if (BR.key == variableId) {
      setKey((Key) variable);
    } else {
      return false;
    }
    return true;
  }
}
