/*
 * Builds the live class side panel in code and fills it from the SessionManager singleton. The
 * type argument picks the panel: 0 shows chat messages with an input and a send button, and any
 * other value shows participant rows. A sent message goes out as an HMS broadcast and joins the
 * local list only when the SDK reports success; reloadParticipants then redraws. Other code calls
 * reloadParticipants to refresh the panel.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.ParticipantViewBinding
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.HandraiseMessage
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.SendNewMessage
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus
import co.valmera.app.ui.antmedia.ui.session.hms.HmsSdkManager
import co.valmera.app.ui.antmedia.ui.session.manager.SessionManager
import co.valmera.app.utils.AppLogger
import co.valmera.app.utils.DateFormatter
import com.google.gson.Gson
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSMessageResultListener
import live.hms.video.sdk.models.HMSMessage

/**
 * The side panel of the live class: the chat (type 0) or the people in the class (type 1). The
 * tutor (view mode 0) accepts or rejects raised hands from the people list.
 */
class ParticipantFragment : Fragment() {

    /**
     * Set in onCreateView. reloadParticipants checks whether it is initialized because it can be
     * called before the view exists.
     */
    private lateinit var list: LinearLayout
    /**
     * Both getters read the arguments on each access, so the fragment must be created through
     * newInstance; otherwise requireArguments throws.
     */
    private val type get() = requireArguments().getInt(ARG_TYPE)
    /**
     * View mode 0 means tutor. Any other value hides the accept and reject buttons on every row.
     */
    private val isTutor get() = requireArguments().getInt(ARG_VIEW_MODE) == 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(context).apply { setText(if (type == 0) R.string.chat else R.string.participants) })
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // A zero height with weight 1 lets the scroll area take all the space the title and the
        // chat input leave.
        root.addView(ScrollView(context).apply { addView(list) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        if (type == 0) {
            val input = EditText(context).apply { id = R.id.chatInput }
            root.addView(input)
            root.addView(Button(context).apply {
                setText(R.string.send)
                setOnClickListener { send(input.text.toString()); input.setText("") }
            })
        }
        // Fills the panel once at creation. Later changes appear only when reloadParticipants is
        // called again.
        reloadParticipants()
        return root
    }

    private fun send(text: String) {
        // Blank or whitespace-only text is dropped, but the click handler still clears the input.
        if (text.isBlank()) return
        // The DataManager comes from the application component rather than injection, so the
        // host's application must be a ValmeraApplication or the cast throws.
        val dataManager = (requireActivity().application as ValmeraApplication).applicationComponent.dataManager
        val user = SendNewMessage.User(dataManager.getUserId().toString(), dataManager.getUserName())
        // When getHmsSdk returns null nothing is sent, and no callback runs.
        HmsSdkManager.getHmsSdk()?.sendBroadcastMessage(Gson().toJson(SendNewMessage(user, text)), "CHAT",
            object : HMSMessageResultListener {
                override fun onSuccess(hmsMessage: HMSMessage) {
                    // The timestamp is the local time at success, not one from the server. A null
                    // from the formatter becomes empty text.
                    val time = DateFormatter.formatDate(System.currentTimeMillis(), DateFormatter.MESSAGE_TIME_FORMAT) ?: ""
                    // Stored only after the SDK confirms the send, so a message that fails never
                    // enters the local list.
                    SessionManager.getInstance().addMessage(Messages(user.name, text, time, 0, user.id, true))
                    reloadParticipants()
                }

                override fun onError(error: HMSException) {
                    AppLogger.e("ParticipantFragment", "chat: ${error.description}")
                }
            })
    }

    /** Shows the chat or the people list as they are now. */
    fun reloadParticipants() {
        if (!::list.isInitialized) return
        // Rebuilds every row from scratch on each call, so no row state survives a reload.
        list.removeAllViews()
        if (type == 0) {
            // Each reload of the chat panel marks the chat seen before drawing it.
            SessionManager.getInstance().markChatSeen()
            SessionManager.getInstance().messages.forEach { message ->
                list.addView(TextView(requireContext()).apply { text = "${message.name}: ${message.message}" })
            }
            return
        }
        SessionManager.getInstance().getParticipants().forEach { participant ->
            val row: ParticipantViewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_participant, list, false)
            // The hand-raise status name from the peer's metadata. It is null when the peer has no
            // metadata or no status.
            val status = participant.studentMetaData?.handraiseStatus
            row.setParticipantName(participant.name)
            // A tutor shows "Tutor". Anyone else shows the raw status name, falling back to
            // HR_NONE, so a raised hand shows HR_REQ.
            row.setParticipantType(if (participant.isTutor) "Tutor" else status ?: HandRaiseStatus.HR_NONE.name)
            row.executePendingBindings()
            // The buttons appear only on the tutor's panel and only for a status exactly equal to
            // HR_REQ. Withdrawn, accepted or rejected requests hide them.
            val raised = isTutor && status == HandRaiseStatus.HR_REQ.name
            row.ivMicAllow.visibility = if (raised) View.VISIBLE else View.GONE
            row.ivMicDeny.visibility = if (raised) View.VISIBLE else View.GONE
            // The mic buttons are reused for hand-raise actions, so each row replaces their icons
            // and descriptions.
            row.ivMicAllow.setImageResource(R.drawable.ic_hand_raise)
            row.ivMicDeny.setImageResource(R.drawable.ic_hand_raise_cancel)
            row.ivMicAllow.contentDescription = getString(R.string.accept)
            row.ivMicDeny.contentDescription = getString(R.string.reject)
            val peer = participant.hmsPeer
            row.ivMicAllow.setOnClickListener {
                val sdk = HmsSdkManager.getHmsSdk()
                // Accepting moves the peer to the room role named studenthandraise. If the room
                // has no such role or the row has no HMS peer, the tap does nothing.
                val stage = sdk?.getRoles()?.firstOrNull { it.name == "studenthandraise" }
                // On success the row is not redrawn, so the new status shows only after the next
                // reloadParticipants.
                if (peer != null && stage != null) sdk.changeRole(peer, stage, true, object : HMSActionResultListener {
                    override fun onSuccess() {}
                    override fun onError(error: HMSException) {
                        AppLogger.e("ParticipantFragment", "accept: ${error.description}")
                    }
                })
            }
            row.ivMicDeny.setOnClickListener {
                // Rejecting broadcasts the participant's unique id under the HR_REQ_REJ type.
                // Failures are ignored and the local row stays as it is.
                HmsSdkManager.getHmsSdk()?.sendBroadcastMessage(Gson().toJson(HandraiseMessage(participant.hmsUniqueID)), "HR_REQ_REJ",
                    object : HMSMessageResultListener {
                        override fun onSuccess(hmsMessage: HMSMessage) {}
                        override fun onError(error: HMSException) {}
                    })
            }
            list.addView(row.root)
        }
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_VIEW_MODE = "viewMode"

        /**
         * The only way to build the fragment with the arguments that the type and isTutor getters
         * read.
         */
        fun newInstance(type: Int, viewMode: Int, hideStudentCount: Boolean) = ParticipantFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TYPE, type)
                putInt(ARG_VIEW_MODE, viewMode)
                putBoolean("hideStudentCount", hideStudentCount)
            }
        }
    }
}
