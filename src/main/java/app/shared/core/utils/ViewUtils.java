package app.shared.core.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** The image at the URL, with the placeholder while it loads; the placeholder alone without one. */
    public static void loadImage(ImageView view, String url, Drawable placeholder) {
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(placeholder);
            return;
        }
        Glide.with(view).load(url).placeholder(placeholder).into(view);
    }

    /** The user's photo, if there is one; the view is described by the user's name. */
    public static void loadProfileImage(ImageView view, String url, String name) {
        view.setContentDescription(name);
        if (url != null && !url.isEmpty()) {
            Glide.with(view).load(url).into(view);
        }
    }

    // live session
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
