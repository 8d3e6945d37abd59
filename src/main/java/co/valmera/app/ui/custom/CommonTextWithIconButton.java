package co.valmera.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A button made of a text with an icon beside it.
 */
public class CommonTextWithIconButton extends AppCompatTextView {

    public CommonTextWithIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
