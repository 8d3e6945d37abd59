/*
 * Declares the views and the two text variables of the raise-hand layout. A subclass implements
 * the two setters, and setVariable routes a variable id from the generated BR table to the
 * matching setter.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.BR;

/**
 * Fields and variables of layout_raise_hand_info, bound by RaiseHandInfoBinding.
 */
public abstract class RaiseHandBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final LinearLayout llRaiseHandBG;

  @NonNull
  public final TextView tvPrimaryText;

  @NonNull
  public final TextView tvSecondaryText;

  @Nullable
  protected String primaryText;

  @Nullable
  protected String secondaryText;

  protected RaiseHandBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivInfo,
      LinearLayout llRaiseHandBG,
      TextView tvPrimaryText,
      TextView tvSecondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivInfo = ivInfo;
    this.llRaiseHandBG = llRaiseHandBG;
    this.tvPrimaryText = tvPrimaryText;
    this.tvSecondaryText = tvSecondaryText;
  }

  public abstract void setPrimaryText(@Nullable String primaryText);

  public abstract void setSecondaryText(@Nullable String secondaryText);

  /**
   * Returns true only for the primaryText or secondaryText id and false for any other id. A
   * non-null value that is not a String fails the cast with ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.primaryText == variableId) {
      setPrimaryText((String) variable);
    } else if (BR.secondaryText == variableId) {
      setSecondaryText((String) variable);
    } else {
      return false;
    }
    return true;
  }
}
