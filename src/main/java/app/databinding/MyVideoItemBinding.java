/*
 * Binds one video item card. The CardView root holds a constraint Group for the share controls, a
 * background image, share, play and options icons, a share label and a description text. inflate
 * creates the card from its item layout, adds it to parent only when asked, and passes the root to
 * bind. bind resolves all seven children in a fixed order and either returns a populated binding
 * or throws a NullPointerException naming the first child it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import co.valmera.app.R;

public final class MyVideoItemBinding implements androidx.viewbinding.ViewBinding {
    public final CardView rootView;
    /**
     * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to the views
     * it references, and those are set in the layout, not here.
     */
    public final Group groupShare;
    public final ImageView backgroundImage;
    public final ImageView shareIcon;
    public final ImageView playIcon;
    public final TextView shareText;
    public final TextView videoDescription;
    public final ImageView optionsIcon;
    public MyVideoItemBinding(CardView rootView,
                               Group groupShare,
                               ImageView backgroundImage,
                               ImageView shareIcon,
                               ImageView playIcon,
                               TextView shareText,
                               TextView videoDescription,
                               ImageView optionsIcon) {
        this.rootView = rootView;
        this.groupShare = groupShare;
        this.backgroundImage = backgroundImage;
        this.shareIcon = shareIcon;
        this.playIcon = playIcon;
        this.shareText = shareText;
        this.videoDescription = videoDescription;
        this.optionsIcon = optionsIcon;
    }
    @Override
    public CardView getRoot() {
        return rootView;
    }
    public static MyVideoItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {

        // attachToParent is applied by the explicit addView below, not by the inflater, so a call
        // with false returns a detached card that the caller must place.
        View root = inflater.inflate(R.layout.item_my_videos_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static MyVideoItemBinding bind(View rootView) {
        int id;
        // The labelled block gives all seven lookups one shared failure path, and each break
        // leaves id set to the failing lookup. For example, with the play icon missing, the
        // grpShare, iv_background and iv_share lookups succeed, the fourth one breaks, and the
        // message carries the play icon's resource name.
        missingId:
        {
            id = R.id.grpShare;
            Group groupShare = rootView.findViewById(id);
            if (groupShare == null) {
                break missingId;
            }
            id = R.id.iv_background;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }
            id = co.valmera.doctor.R.id.iv_share;
            ImageView shareIcon = rootView.findViewById(id);
            if (shareIcon == null) {
                break missingId;
            }
            id = R.id.play;
            ImageView playIcon = rootView.findViewById(id);
            if (playIcon == null) {
                break missingId;
            }
            id = R.id.shareText;
            TextView shareText = rootView.findViewById(id);
            if (shareText == null) {
                break missingId;
            }
            id = R.id.tv_video_desc;
            TextView videoDescription = rootView.findViewById(id);
            if (videoDescription == null) {
                break missingId;
            }
            id = R.id.videoOptionsImg;
            ImageView optionsIcon = rootView.findViewById(id);
            if (optionsIcon == null) {
                break missingId;
            }
            return new MyVideoItemBinding((CardView) rootView, groupShare, backgroundImage,
                    shareIcon, playIcon, shareText, videoDescription, optionsIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
