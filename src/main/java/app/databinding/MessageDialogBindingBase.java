/*
 * Exposes the message dialog's button text, message text and root layout as fields. The
 * constructor forwards the root and local field count to ViewDataBinding and stores the three
 * views, and setVariable turns away every id, so this binding takes no data from outside.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Fields of dialog_message, bound by MessageDialogBinding.
 */
public abstract class MessageDialogBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView gotIt;

  @NonNull
  public final TextView msg;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected MessageDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView gotIt,
      TextView msg,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gotIt = gotIt;
    this.msg = msg;
    this.rootLayout = rootLayout;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }
}
