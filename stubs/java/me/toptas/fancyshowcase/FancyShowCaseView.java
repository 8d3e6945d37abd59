/*
 * Stand-in for the FancyShowcaseView tour library (me.toptas.fancyshowcase), which no registry
 * serves here. A showcase is its custom layout laid over the activity's content until it is
 * hidden; one shown with an id is remembered and not shown again. It draws no spotlight.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

public class FancyShowCaseView {
    private final Builder b;
    private View shown;
    Runnable queueListener;

    FancyShowCaseView(Builder builder) { b = builder; }

    private SharedPreferences prefs() { return b.activity.getSharedPreferences("FancyShowCaseView", 0); }

    public boolean isShownBefore() { return b.id != null && prefs().getBoolean(b.id, false); }

    public String getShowOnceId() { return b.id; }

    public View getFocusView() { return b.focus; }

    public void show() {
        if (isShownBefore()) {
            if (b.dismissListener != null) b.dismissListener.onSkipped(b.id);
            if (queueListener != null) queueListener.run();
            return;
        }
        ViewGroup content = b.activity.findViewById(android.R.id.content);
        FrameLayout overlay = new FrameLayout(b.activity);
        overlay.setBackgroundColor(b.backgroundColor);
        overlay.setClickable(true);
        if (b.layout != 0) {
            View custom = LayoutInflater.from(b.activity).inflate(b.layout, overlay, true);
            if (b.inflateListener != null) b.inflateListener.onViewInflated(custom);
        }
        if (b.closeOnTouch) overlay.setOnClickListener(v -> hide());
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = overlay;
        if (b.id != null) prefs().edit().putBoolean(b.id, true).apply();
    }

    public void hide() {
        if (shown == null) return;
        ((ViewGroup) shown.getParent()).removeView(shown);
        shown = null;
        if (b.dismissListener != null) b.dismissListener.onDismiss(b.id);
        Runnable next = queueListener;
        queueListener = null;
        if (next != null) next.run();
    }

    public static class Builder {
        final Activity activity;
        int layout;
        OnViewInflateListener inflateListener;
        View focus;
        String id;
        FocusShape shape = FocusShape.CIRCLE;
        boolean closeOnTouch = true;
        boolean touchOnFocused;
        DismissListener dismissListener;
        int backgroundColor = 0xB0000000;
        int roundRectRadius;
        boolean fitSystemWindows;
        boolean focusAnimation = true;

        public Builder(Activity activity) { this.activity = activity; }

        public Builder customView(int layout, OnViewInflateListener listener) { this.layout = layout; inflateListener = listener; return this; }
        public Builder focusOn(View view) { focus = view; return this; }
        public Builder showOnce(String id) { this.id = id; return this; }
        public Builder focusShape(FocusShape shape) { this.shape = shape; return this; }
        public Builder closeOnTouch(boolean close) { closeOnTouch = close; return this; }
        public Builder enableTouchOnFocusedView(boolean enable) { touchOnFocused = enable; return this; }
        public Builder dismissListener(DismissListener listener) { dismissListener = listener; return this; }
        public Builder disableFocusAnimation() { focusAnimation = false; return this; }
        public Builder backgroundColor(int color) { backgroundColor = color; return this; }
        public Builder roundRectRadius(int radius) { roundRectRadius = radius; return this; }
        public Builder fitSystemWindows(boolean fit) { fitSystemWindows = fit; return this; }
        public FancyShowCaseView build() { return new FancyShowCaseView(this); }
    }
}
