package co.valmera.app.ui.antmedia.ui.session.activities

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.Events
import co.valmera.app.data.model.hms.HMSMetaData
import co.valmera.app.data.model.hms.HmsStudentMetaData
import app.databinding.LiveSessionBinding
import co.valmera.app.ui.antmedia.network.NetworkStatusType
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager
import co.valmera.app.ui.antmedia.ui.session.manager.SessionManager
import co.valmera.app.ui.antmedia.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.AppUtils
import co.valmera.app.utils.AppLogger
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.enums.HMSPeerUpdate

// Peer-update handling of the live session screen. It reacts to participant joins, leaves,
// metadata changes and role changes, and drives the hand-raise state and the related UI.
// It uses these members, declared elsewhere in the class:
//   fun isEndingSession(): Boolean
//   fun showNetworkToast(message: String, duration: Int, status: Int)
//   fun updateStudentRaiseHandStatus(metadata: String)
//   fun checkTutorMetaData(metadata: String)
//   fun endSessionOnUiThread()
//   fun showToast(message: String, duration: Int)
//   fun reloadParticipantsView()
//   fun handlePeerJoined(userType: Int, peer: HMSPeer)
//   fun switchStudentToHls(peer: HMSPeer)
//   fun switchStudentViewToZeroLagLive()
//   fun switchToHandRaiseView()
//   fun updateHandRaisedIcon()
class LiveSessionActivity : BaseActivity(), Player.Listener, MediaSourceFactory, HMSUpdateListener {
    var startTime: Long = 0
    var isReconnecting = false
    var isMuted = false
    var isTutor = false
    var binding: LiveSessionBinding? = null
    var isStarted = false
    lateinit var mLiveSessionViewModel: LiveSessionViewModel
    var selectedPosition = -1
    var delayMillis = 7000L

    /**
     * Reacts to each peer event from the SDK. Only PEER_JOINED, PEER_LEFT, METADATA_CHANGED and
     * ROLE_CHANGED are handled, and every other update type is ignored. Role names are compared as
     * exact strings.
     */
    override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
        AppLogger.d(
            "LiveSessionActivity",
            "onPeerUpdate: type : ${type.name}; name: ${peer.name}; role: ${peer.hmsRole.name}"
        )

        when (type) {
            HMSPeerUpdate.PEER_JOINED -> {

                // Peers with no customer user id are ignored for joins. The same check gates the
                // PEER_LEFT handling.
                if (AppUtils.isNotNull(peer.customerUserID)) {
                    // Only the three student roles count as 1. Every other role, tutor or not,
                    // counts as 0 and is treated as the tutor below.
                    val userType =
                        if (peer.hmsRole.name == "student" ||
                            peer.hmsRole.name == "studenthandraise" || peer.hmsRole.name == "studentwebrtc"
                        )
                            1
                        else
                            0

                    if (userType == 0 && !isTutor) {
                        //case -> checking if tutor has rejoined ( need to update UI accordingly)
                        if (SessionManager.getInstance().hasUser(peer.customerUserID)) {
                            endSessionOnUiThread()
                            SessionManager.getInstance().setTutorRejoined(true)
                        } else {
                            SessionManager.getInstance().setTutorRejoined(false)

                            // The toast is posted on the main dispatcher through lifecycleScope,
                            // so it is dropped if the activity is already destroyed.
                            lifecycleScope.launch(Dispatchers.Main) {
                                // "Connected" is only shown while the session is in its ending
                                // state, i.e. after the tutor had dropped.
                                if (isEndingSession())
                                    showNetworkToast(
                                        getString(R.string.connected),
                                        0,
                                        NetworkStatusType.NETWORK_CONNECTED.ordinal
                                    )
                            }
                        }
                    }
                    // A tutor only tracks joining students. A student tracks every joining peer,
                    // the tutor included.
                    if ((isTutor && userType == 1) || !isTutor) {
                        handlePeerJoined(userType = userType, peer = peer)
                    }

                    if (userType == 0 && !isTutor) {
                        //current user is a student
                        if(AppUtils.isNotEmpty(peer.metadata)) {
                            AppLogger.d(
                                "LiveSessionActivity",
                                "onPeerUpdate: PEER_JOINED: tutor; meta: ${peer.metadata}"
                            )
                            checkTutorMetaData(peer.metadata)
                            updateStudentRaiseHandStatus(peer.metadata)
                        }
                    }
                }
            }

            HMSPeerUpdate.PEER_LEFT -> {
                AppLogger.d(
                    "LiveSessionActivity",
                    "onPeerUpdate: PEER_LEFT; name: ${peer.name}; cid: ${peer.customerUserID}; pid: ${peer.peerID}"
                )

                val cuid = peer.customerUserID
                if (AppUtils.isNotNull(cuid)) {
                    val userTypeEvent =
                        if (peer.hmsRole.name == "student"
                            || peer.hmsRole.name == "studenthandraise"
                            || peer.hmsRole.name == "studentwebrtc"
                        )
                            1
                        else 0

                    AppLogger.d(
                        "LiveSessionActivity",
                        "onPeerUpdate: : PEER_LEFT: userTypeEvent: $userTypeEvent"
                    )

                    if ((isTutor && userTypeEvent == 1) || !isTutor) {
                        AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; calling leftSession; 2")
                        AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; " +
                                "${peer.customerUserID}; ${peer.peerID};")

                        // Participants are matched by peer id here, not by customer user id. Only
                        // the first match is removed.
                        val roomParticipants = SessionManager.getInstance()
                            .getParticipants()
                            .filter { rooms ->
                                rooms.hmsPeer?.peerID == peer.peerID
                            }

                        val peerToBeRemoved = if (roomParticipants.isNotEmpty()) roomParticipants[0] else null
                        AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT: peerToBeRemoved: ${peerToBeRemoved?.name}")

                        // A tutor reports a departure only for a peer it already tracks. A student
                        // reports every departure, even with no matching participant.
                        if ((isTutor && peerToBeRemoved != null) || !isTutor) {
                            SessionManager.getInstance()
                                .leftSession(
                                    Events(
                                        aid = cuid.toString(),
                                        pid = peer.peerID,
                                        r = "",
                                        s = 0,
                                        wasTrigerringByRetry = false,
                                        utype = userTypeEvent,
                                        userName = peer.name,
                                        shareStatus = ""
                                    )
                                )
                        }
                    }

                    // Any non-student role leaving counts as the tutor leaving for this toast.
                    if (userTypeEvent == 0 && !isTutor) {
                        //peer is Tutor
                        lifecycleScope.launch(Dispatchers.Main) {
                            showNetworkToast(
                                getString(R.string.network_issue_tutor_end_error),
                                0,
                                NetworkStatusType.NETWORK_DISCONNECTED.ordinal
                            )
                        }
                    }

                    AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; checking tutor disconnection case")
                    if (!isTutor) {
                        //case -> tutor disconnection in handraise session
                        AppLogger.d(
                            "LiveSessionActivity", "onPeerUpdate: PEER_LEFT; current is student; peer role: " +
                                    "${peer.hmsRole.name}"
                        )
                        // Unlike the toast above, hand-raise teardown needs the literal "tutor"
                        // role.
                        if (peer.hmsRole.name == "tutor") {
                            AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; peer left is tutor; ${peer.name}")
                            val hmsSdk = HmsSdkManager.HmsManager.getHmsSdk()
                            val currentRole = hmsSdk?.localPeer?.hmsRole?.name
                            // A student in an accepted hand-raise loses it when the tutor drops.
                            // The status becomes HR_REQ_ACC_WITHDRAW, hand-raise goes inactive,
                            // and the icon is reset.
                            if (currentRole == "studenthandraise") {
                                AppLogger.d(
                                    "LiveSessionActivity",
                                    "onPeerUpdate: PEER_LEFT; handraise session & " +
                                            "tutor disconnection"
                                )
                                mLiveSessionViewModel.setHandRaiseStatus(HandRaiseStatus.HR_REQ_ACC_WITHDRAW)
                                mLiveSessionViewModel.setHandRaiseActive(false)
                                binding?.controls?.handRaiseIcon?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_hand_raise, theme
                                    )
                                )
                            }
                        }
                    }
                    else {
                        AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; isTutor")
                        if (peer.hmsRole.name == "studenthandraise") {
                            AppLogger.d("LiveSessionActivity", "onPeerUpdate: PEER_LEFT; peer left is student; ${peer.name}")
                        }
                    }
                }
            }

            HMSPeerUpdate.METADATA_CHANGED -> {
                val metaData = peer.metadata
                AppLogger.d("LiveSessionActivity", "onPeerUpdate: HMSPeerUpdate.METADATA_CHANGED; metaData: $metaData")
                //todo-> update the metadata of the user and accordingly perform the actions
                if (isTutor) {
                    // Gson returns null for null or empty input, so a metadata clear is skipped by
                    // the null check below.
                    val hmsStudentMetaData =
                        GsonBuilder().create().fromJson(metaData, HmsStudentMetaData::class.java)
                    if (hmsStudentMetaData != null) {
                        AppLogger.d(
                            "LiveSessionActivity", "onPeerUpdate: HMSPeerUpdate.METADATA_CHANGED: participantsSize: " +
                                    "${SessionManager.getInstance().getParticipants().size}"
                        )
                        if (SessionManager.getInstance().getParticipants().size > 0) {
                            SessionManager.getInstance().getParticipants().forEach {
                                // Matches by customer user id against hmsUniqueID. Every matching
                                // participant gets the new metadata, and the list is reloaded once
                                // per match.
                                if (peer.customerUserID == it.hmsUniqueID) {
                                    //assigning the updated metadata back to the participants
                                    //which will further used to update the view
                                    AppLogger.d(
                                        "LiveSessionActivity", "onPeerUpdate: metaDataChanged: assigning meta to " +
                                                "participant: ${it.name}; ${hmsStudentMetaData.handraiseStatus}"
                                    )
                                    it.studentMetaData = hmsStudentMetaData
                                    if (hmsStudentMetaData.handraiseStatus ==
                                        HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name
                                    ) {
                                        //case -> withdrawing the hand raise access from the student
                                        val newRole =
                                            mLiveSessionViewModel.getStudentRole()
                                        val hmsSdk = HmsSdkManager.HmsManager.getHmsSdk()
                                        // The withdraw status is turned into a real role change
                                        // back to the view model's student role. This requires
                                        // getStudentRole() to be non-null, because the !! throws
                                        // otherwise. The result of the call is not used, and the
                                        // reload below does not wait for it.
                                        hmsSdk?.changeRole(
                                            peer,
                                            newRole!!,
                                            true,
                                            object : HMSActionResultListener {
                                                override fun onError(error: HMSException) {}

                                                override fun onSuccess() {}
                                            }
                                        )
                                    } else if (hmsStudentMetaData.handraiseStatus ==
                                        HandRaiseStatus.HR_REQ.name && isTutor
                                    ) {
                                        //case -> update for the (request view) to tutor
                                        showToast(
                                            String.format(
                                                getString(R.string.has_sent_hand_raise),
                                                peer.name
                                            ),
                                            0
                                        )
                                    }
                                    reloadParticipantsView()
                                }
                            }
                        }
                    }
                }
                else {
                    //current is a student
                    //assuming that metadata comes from tutor
                    //if the tutor has disabled the hand raise then update the ui
                    if (peer.hmsRole.name == "tutor") {
                        //check the metadata which is sent by the tutor
                        val tutorMetaData =
                            GsonBuilder().create().fromJson(metaData, HMSMetaData::class.java)
                        // Each branch acts only on a real transition, so repeated metadata with
                        // the same setting shows no second toast. Values other than the two
                        // strings change nothing.
                        if (tutorMetaData.isHandraiseEnable() ==
                            "HANDRAISE_DISABLED"
                        ) {
                            //case -> handraise is disabled by the tutor
                            if (mLiveSessionViewModel.isHandRaiseEnabled()) {
                                mLiveSessionViewModel.setHandRaiseEnabled(false)
                                mLiveSessionViewModel.updateHandRaiseEnabled(false)
                                showToast(getString(R.string.tutor_has_disabled_handraise), 0)
                                updateHandRaisedIcon()

                            }
                        } else if (tutorMetaData.isHandraiseEnable() ==
                            "HANDRAISE_ENABLED") {
                            //case -> hand raise is enabled by the tutor so update the icon
                            if (!mLiveSessionViewModel.isHandRaiseEnabled()) {
                                mLiveSessionViewModel.setHandRaiseEnabled(true)
                                mLiveSessionViewModel.updateHandRaiseEnabled(true)
                                // Enabling sets the plain hand icon directly. Disabling goes
                                // through updateHandRaisedIcon instead.
                                binding?.controls?.handRaiseIcon?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        (R.drawable.ic_hand), theme
                                    )
                                )
                            }
                        }
                    }
                }
            }
            HMSPeerUpdate.ROLE_CHANGED -> {
                AppLogger.d(
                    "LiveSessionActivity",
                    "onPeerUpdate: role changed to : ${peer.hmsRole.name}; pid: ${peer.peerID}"
                )

                val hmsstudentdata =
                    GsonBuilder().create().fromJson(peer.metadata, HmsStudentMetaData::class.java)

                // A tutor ignores role changes entirely. Note that the metadata above is parsed
                // before this return, so a tutor still pays for the parse.
                if (isTutor) return

                // Only the local peer's own move back to a student role acts here. Role changes of
                // other peers fall through to the log line below.
                if ((peer.hmsRole.name == "student" ||
                            peer.hmsRole.name == "studentwebrtc") &&
                    peer.isLocal
                ) {

                    //role changed to student
                    val handRaiseStatus = hmsstudentdata?.handraiseStatus

                    // Any finished or pending hand-raise state is cleared to HR_NONE. A null
                    // status (no or empty metadata) or any other value keeps the current status,
                    // but the icon and active flag are still reset below.
                    if (handRaiseStatus == HandRaiseStatus.HR_ACC.name ||
                        handRaiseStatus == HandRaiseStatus.HR_REQ.name ||
                        handRaiseStatus == HandRaiseStatus.HR_REQ_WITHDRAW.name ||
                        handRaiseStatus == HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name
                    ) {
                        mLiveSessionViewModel.setHandRaiseStatus(HandRaiseStatus.HR_NONE)
                    } else if (handRaiseStatus == HandRaiseStatus.HR_REQ_REJ.name) {
                        showToast(getString(R.string.handraise_rejected), 0)
                        mLiveSessionViewModel.setHandRaiseStatus(HandRaiseStatus.HR_NONE)
                    }

                    binding?.controls?.handRaiseIcon?.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_hand_raise, theme
                        )
                    )
                    mLiveSessionViewModel.setHandRaiseActive(false)
                    //check if has request to switch to zero lag
                    if (!mLiveSessionViewModel.hasZeroLagRequest()) {
                        //case -> switch to hls
                        mLiveSessionViewModel.setHandRaiseRequest(null)
                        switchStudentToHls(peer)
                    } else {
                        //case -> studenthandraise mode
                        switchStudentViewToZeroLagLive()
                    }

                } else if (peer.isLocal && peer.hmsRole.name == "studenthandraise") {
                    //case -> tutor accepted handraise
                    mLiveSessionViewModel.setHandRaiseStatus(HandRaiseStatus.HR_ACC)
                    showToast(getString(R.string.handraise_accepted), 0)
                    switchToHandRaiseView()
                } else {
                    AppLogger.d("LiveSessionActivity", "onPeerUpdate: ROLE_CHANGED: peer isn't local; pid: ${peer.peerID}")
                }
            }
            else -> {}
        }
    }
}
