package app.shared.core.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** Small helpers for showing images and colours that the backend names. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Loads the image at url into the view; without a url the placeholder shows. */
    public static void loadImage(ImageView view, String url, Drawable placeholder) {
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(placeholder);
        } else {
            Glide.with(view).load(url).placeholder(placeholder).into(view);
        }
    }

    /** Colours the text with color, or with fallback when color is missing or no colour. */
    public static void setTextColor(TextView view, String color, String fallback) {
        int parsed;
        try {
            parsed = Color.parseColor(color);
        } catch (RuntimeException notAColour) {
            parsed = Color.parseColor(fallback);
        }
        view.setTextColor(parsed);
    }

    /** Colours the text and its hint. */
    public static void setTextColors(TextView view, String textColor, String hintColor) {
        view.setTextColor(Color.parseColor(textColor));
        view.setHintTextColor(Color.parseColor(hintColor));
    }

    /** Tints the drawable, mutated first so that other users of the same resource keep theirs. */
    public static void tintDrawable(Drawable drawable, int color) {
        drawable.mutate().setTint(color);
    }

    /** Paints the view's background with color, or with fallback when color is missing or no colour. */
    public static void applyBackgroundColor(android.view.View view, String color, String fallback) {
        int parsed;
        try {
            parsed = Color.parseColor(color);
        } catch (RuntimeException notAColour) {
            parsed = Color.parseColor(fallback);
        }
        view.setBackgroundColor(parsed);
    }

    /** The user's photo, if there is one; the view is described by the user's name. */
    public static void loadProfileImage(ImageView view, String url, String name) {
        view.setContentDescription(name);
        if (url != null && !url.isEmpty()) {
            Glide.with(view).load(url).into(view);
        }
    }

    public static float dpToPx(float dp, android.content.Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void makeGone(android.view.View view) {
        view.setVisibility(android.view.View.GONE);
    }

    public static void makeVisible(android.view.View view) {
        view.setVisibility(android.view.View.VISIBLE);
    }

    public static void makeInvisible(android.view.View view) {
        view.setVisibility(android.view.View.INVISIBLE);
    }
}
