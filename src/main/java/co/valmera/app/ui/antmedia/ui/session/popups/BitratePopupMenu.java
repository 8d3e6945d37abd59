/*
 * Builds a vertical list of quality lines inside a popup. Tapping a line caps the player's track
 * selector at that height, reports the quality to the callback and closes the popup. setup must
 * run before getPopupWindow returns anything, and each quality must read as a whole number.
 */
package co.valmera.app.ui.antmedia.ui.session.popups;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.List;

/** The video quality menu of the player: one line a quality, the chosen one caps the video height. */
public class BitratePopupMenu {

    public interface Callback {
        void onBitrateSelected(String quality);
    }

    private final String preferredQuality;
    private final Callback callback;
    private PopupWindow popupWindow;

    public BitratePopupMenu(String preferredQuality, Callback callback) {
        this.preferredQuality = preferredQuality;
        this.callback = callback;
    }

    public void setup(Activity activity, DefaultTrackSelector trackSelector, List<?> qualities) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (Object quality : qualities) {
            TextView item = new TextView(activity);
            // Each label is the value plus "p", and the preferred one gets a star: 720 with
            // preference "720" shows "720p *".
            item.setText(quality + "p" + (String.valueOf(quality).equals(preferredQuality) ? " *" : ""));
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(v -> {
                // Width stays unbounded and height is capped, so choosing 480 lets the selector
                // use any track up to 480 lines tall. A value that is not an integer throws
                // NumberFormatException here.
                trackSelector.setParameters(trackSelector.buildUponParameters()
                        .setMaxVideoSize(Integer.MAX_VALUE, Integer.parseInt(String.valueOf(quality))));
                callback.onBitrateSelected(String.valueOf(quality));
                popupWindow.dismiss();
            });
            list.addView(item);
        }
        // The popup is focusable, so a tap outside dismisses it. The click handlers read
        // popupWindow only when tapped, which is after this line has set it.
        popupWindow = new PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
