/*
 * Exposes the emoji item's text view and root layout as fields and accepts no layout variables.
 * The constructor forwards the root and local field count to ViewDataBinding and stores both
 * views, so a subclass is left to implement the remaining binding methods.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Fields of item_emoji, bound by EmojiItemBinding.
 */
public abstract class EmojiBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView etEmoji;

  @NonNull
  public final LinearLayout rootLayout;

  protected EmojiBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView etEmoji,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEmoji = etEmoji;
    this.rootLayout = rootLayout;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }
}
