/*
 * Wraps an audio player view that is already inflated, with a FrameLayout root, and exposes its
 * music note icon and seek bar. There is no inflate helper, so the caller must supply the view to
 * bind. bind looks up both children by id and returns the binding, or throws a
 * NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import co.valmera.app.R;

public final class AudioPlayerBinding implements androidx.viewbinding.ViewBinding {
    public final FrameLayout rootView;
    public final ImageView musicNoteIcon;
    public final SeekBar seekBar;
    public AudioPlayerBinding(FrameLayout rootView,
                               ImageView musicNoteIcon,
                               SeekBar seekBar) {
        this.rootView = rootView;
        this.musicNoteIcon = musicNoteIcon;
        this.seekBar = seekBar;
    }
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
    public static AudioPlayerBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.img_music_note;
            ImageView musicNoteIcon = rootView.findViewById(id);
            if (musicNoteIcon == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.seekBar;
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }
            // A root of any type other than FrameLayout fails this cast after both lookups have
            // succeeded.
            return new AudioPlayerBinding((FrameLayout) rootView, musicNoteIcon, seekBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
