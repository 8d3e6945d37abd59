/*
 * Abstract data-binding class for the item_inline_video layout, exposing its PlayerView as a final
 * field. inflate fetches the default binding component and passes it to inflateWithComponent,
 * which inflates the layout and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import co.valmera.app.R;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class InlineVideoBinding extends ViewDataBinding {
    public final PlayerView playerView;

    public InlineVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, PlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerView = playerView;
    }

    @Deprecated
    public static InlineVideoBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // With a null parent and attach set to false, the returned root is not in any container.
        // The caller must add it to one before it can be shown.
        return (InlineVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_inline_video, null, false, component);
    }

    public static InlineVideoBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // item_inline_video declares no variables.
        return false;
    }
}
