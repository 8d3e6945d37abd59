/*
 * Binds a video options card whose four action entries are included layouts, each wrapped in its
 * own VideoActionButtonBinding. inflate creates the card and passes it to bind. bind finds each
 * include by ID, binds it at once, and throws NullPointerException naming the first ID it cannot
 * find. The outer binding holds only the root CardView and the four nested bindings, so the
 * individual buttons are reached through those.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import co.valmera.doctor.R;

public final class BottomSheetVideoOptionsBinding implements androidx.viewbinding.ViewBinding {
    public final VideoActionButtonBinding deleteVideo;
    public final VideoActionButtonBinding downloadVideo;
    public final CardView rootView;
    public final VideoActionButtonBinding shareVideo;
    public final VideoActionButtonBinding whatsappShare;

    public BottomSheetVideoOptionsBinding(CardView rootView, VideoActionButtonBinding deleteVideo, VideoActionButtonBinding downloadVideo, VideoActionButtonBinding shareVideo, VideoActionButtonBinding whatsappShare) {
        this.rootView = rootView;
        this.deleteVideo = deleteVideo;
        this.downloadVideo = downloadVideo;
        this.shareVideo = shareVideo;
        this.whatsappShare = whatsappShare;
    }

    @Override // ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    /**
     * No single-argument inflate exists here, so callers always supply a parent, which is used for
     * layout params. Attaching is done separately so that bind gets the card itself.
     */
    public static BottomSheetVideoOptionsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(co.valmera.app.R.layout.bottom_sheet_video_options, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each nested bind runs as soon as its include is found. So any failure raised inside a nested
     * bind surfaces before the later includes are even looked up.
     */
    public static BottomSheetVideoOptionsBinding bind(View view) {
        int id = R.id.delete_video;
        View deleteVideoView = view.findViewById(R.id.delete_video);
        if (deleteVideoView != null) {
            VideoActionButtonBinding deleteVideo = VideoActionButtonBinding.bind(deleteVideoView);
            id = R.id.download_video;
            View downloadVideoView = view.findViewById(R.id.download_video);
            if (downloadVideoView != null) {
                VideoActionButtonBinding downloadVideo = VideoActionButtonBinding.bind(downloadVideoView);
                id = R.id.share_video;
                View shareVideoView = view.findViewById(R.id.share_video);
                if (shareVideoView != null) {
                    VideoActionButtonBinding shareVideo = VideoActionButtonBinding.bind(shareVideoView);
                    id = R.id.whatsapp_share;
                    View whatsappShareView = view.findViewById(R.id.whatsapp_share);
                    if (whatsappShareView != null) {
                        // The last include is bound inline. The cast of the root to CardView
                        // happens only after all four lookups succeed.
                        return new BottomSheetVideoOptionsBinding((CardView) view, deleteVideo, downloadVideo, shareVideo, VideoActionButtonBinding.bind(whatsappShareView));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
