package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import co.valmera.doctor.R;

/**
 * Each action is an included layout held as its own nested binding, so its inner views are reached
 * through that binding.
 */
public final class BottomSheetVideoOptionsBinding implements androidx.viewbinding.ViewBinding {
    public final VideoActionButtonBinding deleteVideo;
    public final VideoActionButtonBinding downloadVideo;
    public final CardView rootView;
    public final VideoActionButtonBinding shareVideo;
    public final VideoActionButtonBinding whatsappShare;

    public BottomSheetVideoOptionsBinding(CardView cardView, VideoActionButtonBinding videoActionButtonBinding, VideoActionButtonBinding videoActionButtonBinding2, VideoActionButtonBinding videoActionButtonBinding3, VideoActionButtonBinding videoActionButtonBinding4) {
        this.rootView = cardView;
        this.deleteVideo = videoActionButtonBinding;
        this.downloadVideo = videoActionButtonBinding2;
        this.shareVideo = videoActionButtonBinding3;
        this.whatsappShare = videoActionButtonBinding4;
    }

    @Override // ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    public static BottomSheetVideoOptionsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(co.valmera.app.R.layout.bottom_sheet_video_options, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each include is bound as soon as it is found. A view missing inside an include therefore
     * fails in VideoActionButtonBinding.bind before the later include IDs here are checked.
     */
    public static BottomSheetVideoOptionsBinding bind(View view) {
        int i = R.id.delete_video;
        View findViewById = view.findViewById(R.id.delete_video);
        if (findViewById != null) {
            VideoActionButtonBinding bind = VideoActionButtonBinding.bind(findViewById);
            i = R.id.download_video;
            View findViewById2 = view.findViewById(R.id.download_video);
            if (findViewById2 != null) {
                VideoActionButtonBinding bind2 = VideoActionButtonBinding.bind(findViewById2);
                i = R.id.share_video;
                View findViewById3 = view.findViewById(R.id.share_video);
                if (findViewById3 != null) {
                    VideoActionButtonBinding bind3 = VideoActionButtonBinding.bind(findViewById3);
                    i = R.id.whatsapp_share;
                    View findViewById4 = view.findViewById(R.id.whatsapp_share);
                    if (findViewById4 != null) {
                        // The root must be a CardView. The cast happens only after all four
                        // includes were found.
                        return new BottomSheetVideoOptionsBinding((CardView) view, bind, bind2, bind3, VideoActionButtonBinding.bind(findViewById4));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
