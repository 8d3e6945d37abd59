/*
 * Holds direct references to the live session screen's views, each found once by id in the
 * constructor and grouped into small holder classes for the header, the control bar and other
 * parts. None of the data-binding machinery does any work here: setVariable refuses every id,
 * executeBindings and invalidateAll are empty, and the view model is only stored and returned.
 * Most control bar lookups search inside the bar's own root, while a few views, such as the viewer
 * count, are searched across the whole screen.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import org.webrtc.SurfaceViewRenderer;

import co.valmera.app.R;
import co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel;

/**
 * The views of activity_live_session. The screen reaches one view under several names (the header
 * as layoutHeader or headerBinding, the controls as layoutControls, controls or bottomMenu, ...);
 * each name here is the same view.
 */
public class LiveSessionBinding extends ViewDataBinding {

    /** Just the root of a part of the screen. */
    public static class Part {
        /**
         * The view the holder was built from; it is null when no view with the searched id exists,
         * because findViewById returns null then.
         */
        public final View root;

        Part(View root) {
            this.root = root;
        }
    }

    /**
     * Header views, each searched inside the header root; the title and timer are each reached
     * under two names that hold one view.
     */
    public static class Header extends Part {
        public final TextView tvTitle;
        public final TextView titleText;
        public final TextView tvTimer;
        public final TextView durationText;
        public final ImageView ivStudentCount;
        public final TextView tvStudentCount;

        Header(View root) {
            super(root);
            tvTitle = titleText = root.findViewById(R.id.tvTitle);
            tvTimer = durationText = root.findViewById(R.id.tvTimer);
            ivStudentCount = root.findViewById(R.id.ivStudentCount);
            // tvStudentCount takes the view with id tvTotalParticipantCount;
            // Controls.viewersCountView and ShowcaseTargets.roomView also search for that id, but
            // across the whole screen.
            tvStudentCount = root.findViewById(R.id.tvTotalParticipantCount);
        }
    }

    /**
     * Control bar views; most are reached under several names, for example ivHandRaise,
     * handRaiseIv, handRaiseIcon and handIcon all hold the view with id ivHandRaise.
     */
    public static class Controls extends Part {
        public final View groupVideoControls;
        public final View groupStudentControls;
        public final ImageView ivCamera, ivVideoStatus;
        public final TextView tvCamera, tvVideoStatus;
        public final ImageView ivMic, ivMuteStatus;
        public final TextView tvMic, tvMuteStatus;
        public final ImageView ivMicStatus;
        public final TextView tvMicStatus;
        public final ImageView ivHandRaise, handRaiseIv, handRaiseIcon, handIcon;
        public final TextView tvHandRaise;
        public final ImageView ivFitScreen, fitScreenIcon;
        public final TextView tvFitScreen, fitScreenLabel, fullScreenLabel;
        public final ImageView ivScreenShare, ivDisableScreenShare;
        public final ImageView ivStudentControl;
        public final TextView tvStudentControl;
        public final ImageView playerImage, overlayIcon;
        public final TextView playerText, overlayText;
        public final ImageView chatIcon, rotateIcon, viewersIcon;
        public final TextView chatCountTv, viewersCountView;

        /**
         * root is the control bar to search, and screen is the whole activity view, used only for
         * viewersIcon and viewersCountView.
         */
        Controls(View root, View screen) {
            super(root);
            groupVideoControls = root.findViewById(R.id.groupVideoControls);
            groupStudentControls = root.findViewById(R.id.groupStudentControls);
            // Several names differ from their ids: ivCamera reads ivVideoStatus, ivMic reads
            // ivMuteStatus and ivFitScreen reads ivAspectRatio, so check the id, not the name,
            // when editing the layout.
            ivCamera = ivVideoStatus = root.findViewById(R.id.ivVideoStatus);
            tvCamera = tvVideoStatus = root.findViewById(R.id.tvVideoStatus);
            ivMic = ivMuteStatus = root.findViewById(R.id.ivMuteStatus);
            tvMic = tvMuteStatus = root.findViewById(R.id.tvMuteStatus);
            ivMicStatus = root.findViewById(R.id.ivMicStatus);
            tvMicStatus = root.findViewById(R.id.tvMicStatus);
            ivHandRaise = handRaiseIv = handRaiseIcon = handIcon = root.findViewById(R.id.ivHandRaise);
            tvHandRaise = root.findViewById(R.id.tvHandRaise);
            ivFitScreen = fitScreenIcon = root.findViewById(R.id.ivAspectRatio);
            tvFitScreen = fitScreenLabel = fullScreenLabel = root.findViewById(R.id.tvFitScreen);
            // ivDisableScreenShare and ivScreenShare are one view, so a change made through either
            // name affects both.
            ivScreenShare = ivDisableScreenShare = root.findViewById(R.id.ivScreenShare);
            ivStudentControl = root.findViewById(R.id.ivStudentControl);
            tvStudentControl = root.findViewById(R.id.tvStudentControl);
            playerImage = overlayIcon = root.findViewById(R.id.ivOverlay);
            playerText = overlayText = root.findViewById(R.id.tvOverlay);
            chatIcon = root.findViewById(R.id.ivChat);
            chatCountTv = root.findViewById(R.id.chatCountTv);
            rotateIcon = root.findViewById(R.id.ivRotateCamera);
            // Searched from screen rather than root, so these two are found even when their ids
            // lie outside the control bar.
            viewersIcon = screen.findViewById(R.id.ivStudentCount);
            viewersCountView = screen.findViewById(R.id.tvTotalParticipantCount);
        }
    }

    /**
     * Wraps a single view that is both the part root and its only field; the cast throws
     * ClassCastException if the view with id ivNetworkQuality is not an ImageView, while null
     * passes and leaves the field null.
     */
    public static class Network extends Part {
        public final ImageView ivNetworkQuality;

        Network(View root) {
            super(root);
            ivNetworkQuality = (ImageView) root;
        }
    }

    public static class Volume extends Part {
        public final SeekBar seekBarVolume;

        Volume(View root) {
            super(root);
            // seekBarVolume and root are one view, found by id seekBar; a view of another type
            // makes this cast throw.
            seekBarVolume = (SeekBar) root;
        }
    }

    public static class Music extends Part {
        public final ImageView ivMusic;

        Music(View root) {
            super(root);
            // Same pattern as Network: ivMusic is the root itself, cast to ImageView.
            ivMusic = (ImageView) root;
        }
    }

    /**
     * Two views found across the whole screen: signalIcon by id ivNetworkQuality, which
     * networkLayout also reads, and roomView by id tvTotalParticipantCount.
     */
    public static class ShowcaseTargets {
        public final View signalIcon;
        public final View roomView;

        ShowcaseTargets(View screen) {
            signalIcon = screen.findViewById(R.id.ivNetworkQuality);
            roomView = screen.findViewById(R.id.tvTotalParticipantCount);
        }
    }

    /**
     * Waiting message and quality label, searched across the whole screen rather than inside any
     * part.
     */
    public static class PlayerControls {
        public final View llWaitingMsg;
        public final TextView tvQuality;

        PlayerControls(View screen) {
            llWaitingMsg = screen.findViewById(R.id.llWaitingMsg);
            tvQuality = screen.findViewById(R.id.tvQuality);
        }
    }

    public final PlayerView playerView;
    /**
     * Four names for the one view with id surfaceView; localSurfaceView comes from a separate
     * lookup with id localGLSurfaceView.
     */
    public final SurfaceViewRenderer surfaceView, surfaceViewRenderer, videoRenderer, webRtcView;
    public final SurfaceViewRenderer localSurfaceView;
    public final FrameLayout videoContainer;
    public final TextView videoText;
    public final View clPlayButton, llLoading;
    public final TextView tvBuffering;
    public final Header layoutHeader, headerBinding, topBar, layoutTopBar;
    public final Controls layoutControls, controls, bottomMenu, viewBottomControlBar;
    public final Part layoutBottomBar, bottomBar, layoutBottomMenu;
    public final Part layoutPoll, pollLayout, pollBinding;
    public final Part layoutOverlay;
    /**
     * Not looked up again: it is copied from layoutOverlay.root in the constructor.
     */
    public final View overlayLayout;
    public final Part rlPlayPauseNavigation;
    public final View layoutStatus;
    public final TextView tvStatus, statusText, tvMessage, tvNetworkStatus, tvConnectivityBar, tvTutorStatus;
    public final View layoutConnecting, loadingLayout, llDisconnecting;
    public final TextView tvConnecting, loadingText, tvDisconnecting;
    public final TextView tvTimer, tvSessionEnding, tvTimerWarning, tvCountDownTimer, tvTap;
    public final View layoutFloatingTitle, layoutMainTutorBg, layoutPostLiveMain, layoutChatWindow;
    public final ImageView ivTutorIcon;
    public final TextView tvTutorInfo, tvStudentName;
    public final TextView tvPausedVideo, tvVideoPaused;
    public final TextView tvHandRaiseCount, tvScreenSharing, tvScreenShareInfo;
    public final TextView tvTopLiveViews, tvBottomLiveViews;
    public final Network networkLayout;
    public final Volume volumeLayout;
    public final Music layoutMusic;
    public final FrameLayout fragmentContainer;
    public final ShowcaseTargets showcaseTargets;
    public final PlayerControls playerControls;

    /**
     * Read and written only by the two accessors below; nothing else in this class uses it.
     */
    private LiveSessionViewModel viewModel;

    /**
     * Runs every lookup once and passes 0 local fields to ViewDataBinding. Order matters in two
     * places: layoutHeader must exist before tvTimer is copied from it, and layoutOverlay before
     * overlayLayout. A missing header or control bar root makes that nested constructor throw
     * NullPointerException, while any other missing id just leaves its field null.
     */
    public LiveSessionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        playerView = root.findViewById(R.id.video_view);
        surfaceView = surfaceViewRenderer = videoRenderer = webRtcView = root.findViewById(R.id.surfaceView);
        localSurfaceView = root.findViewById(R.id.localGLSurfaceView);
        videoContainer = root.findViewById(R.id.videoContainer);
        videoText = root.findViewById(R.id.videoText);
        clPlayButton = root.findViewById(R.id.clPlayButton);
        llLoading = root.findViewById(R.id.llLoading);
        tvBuffering = root.findViewById(R.id.tvBuffering);
        layoutHeader = headerBinding = topBar = layoutTopBar = new Header(root.findViewById(R.id.layoutHeader));
        // Controls also gets the whole root as its second argument for the two lookups it makes
        // outside the bar.
        layoutControls = controls = bottomMenu = viewBottomControlBar = new Controls(root.findViewById(R.id.layoutControls), root);
        layoutBottomBar = bottomBar = layoutBottomMenu = new Part(root.findViewById(R.id.layoutBottomBar));
        layoutPoll = pollLayout = pollBinding = new Part(root.findViewById(R.id.layoutPoll));
        layoutOverlay = new Part(root.findViewById(R.id.layoutOverlay));
        overlayLayout = layoutOverlay.root;
        rlPlayPauseNavigation = new Part(root.findViewById(R.id.rlPlayPauseNavigation));
        layoutStatus = root.findViewById(R.id.layoutStatus);
        tvStatus = statusText = root.findViewById(R.id.tvStatus);
        tvMessage = root.findViewById(R.id.tvMessage);
        tvNetworkStatus = root.findViewById(R.id.tvNetworkStatus);
        tvConnectivityBar = root.findViewById(R.id.tvConnectivityBar);
        tvTutorStatus = root.findViewById(R.id.tvTutorStatus);
        layoutConnecting = root.findViewById(R.id.layoutConnecting);
        tvConnecting = root.findViewById(R.id.tvConnecting);
        loadingLayout = root.findViewById(R.id.loadingLayout);
        loadingText = root.findViewById(R.id.loadingText);
        llDisconnecting = root.findViewById(R.id.llDisconnecting);
        tvDisconnecting = root.findViewById(R.id.tvDisconnecting);
        // Copied from the header rather than looked up, so tvTimer, layoutHeader.tvTimer and
        // layoutHeader.durationText are one view; this line must stay after layoutHeader is built.
        tvTimer = layoutHeader.tvTimer;
        tvSessionEnding = root.findViewById(R.id.tvSessionEnding);
        tvTimerWarning = root.findViewById(R.id.tvTimerWarning);
        tvCountDownTimer = root.findViewById(R.id.tvCountDownTimer);
        tvTap = root.findViewById(R.id.tvTap);
        layoutFloatingTitle = root.findViewById(R.id.layoutFloatingTitle);
        layoutMainTutorBg = root.findViewById(R.id.layoutMainTutorBg);
        layoutPostLiveMain = root.findViewById(R.id.layoutPostLiveMain);
        layoutChatWindow = root.findViewById(R.id.layoutChatWindow);
        ivTutorIcon = root.findViewById(R.id.ivTutorIcon);
        tvTutorInfo = root.findViewById(R.id.tvTutorInfo);
        tvStudentName = root.findViewById(R.id.tvStudentName);
        tvPausedVideo = tvVideoPaused = root.findViewById(R.id.tvVideoPaused);
        tvHandRaiseCount = root.findViewById(R.id.tvHandRaiseCount);
        tvScreenSharing = root.findViewById(R.id.tvScreenSharing);
        tvScreenShareInfo = root.findViewById(R.id.tvScreenShareInfo);
        tvTopLiveViews = root.findViewById(R.id.tvTopLiveViews);
        tvBottomLiveViews = root.findViewById(R.id.tvBottomLiveViews);
        networkLayout = new Network(root.findViewById(R.id.ivNetworkQuality));
        volumeLayout = new Volume(root.findViewById(R.id.seekBar));
        layoutMusic = new Music(root.findViewById(R.id.ivMusic));
        fragmentContainer = root.findViewById(R.id.fragmentContainer);
        showcaseTargets = new ShowcaseTargets(root);
        playerControls = new PlayerControls(root);
    }

    /**
     * Only stores the reference: nothing is marked dirty and no rebind is requested, so no view
     * updates from it.
     */
    public void setViewModel(LiveSessionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public LiveSessionViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Refuses every variable id, so the view model can only be handed over through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /**
     * Empty, so a rebind writes nothing to any view.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Always false, as no dirty state is kept and invalidateAll above records nothing.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * No observable fields are registered, since 0 local fields were passed, so every change is
     * reported as unhandled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
