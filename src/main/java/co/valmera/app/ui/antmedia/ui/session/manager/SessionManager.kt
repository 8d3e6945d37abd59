/*
 * Keeps one shared record of the live class: the participant list, chat messages with an unread
 * count, peer join and leave events, and logged status signals. It also holds a bus that passes
 * live events to Rx and coroutine-channel subscribers. Events pushed into the event channel are
 * drained on the main thread by a coroutine started in the constructor, which hands each one to
 * the bus. Before delivering an event, the bus updates the shared chat-disabled flag. Counts are
 * published through LiveData by a helper that posts the value when it is called off the main
 * thread. The single instance is created lazily on first access, and clearState empties it between
 * classes.
 */
package co.valmera.app.ui.antmedia.ui.session.manager

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.valmera.app.data.model.antmedia.Events
import co.valmera.app.data.model.antmedia.JoinSession
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.ui.antmedia.events.ChatDisabledEvent
import co.valmera.app.ui.antmedia.events.ChatEnabledEvent
import co.valmera.app.ui.antmedia.events.LiveEvent
import co.valmera.app.ui.antmedia.utils.NetworkStatusType
import co.valmera.app.utils.AppLogger
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import live.hms.video.sdk.models.HMSPeer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The state of the live class the device is in that outlives one screen: who is in the room, the
 * chat and its unread count, and the bus that carries live events to the screen.
 */
class SessionManager private constructor() {

    /** Delivers each event to the Rx subscribers and to every open channel subscription. */
    class LiveEventBus internal constructor(private val manager: SessionManager) {
        /**
         * A hot subject: a subscriber only sees events sent after it subscribes, and nothing is
         * replayed.
         */
        private val subject = PublishSubject.create<Any>()
        private val subscriptions = mutableListOf<Channel<Any>>()

        fun send(event: Any) {
            // Chat enable and disable events update the manager's flag before any subscriber sees
            // them, so a handler that reads getChatDisabled already gets the new value.
            when (event) {
                is ChatEnabledEvent -> manager.chatDisabled.set(false)
                is ChatDisabledEvent -> manager.chatDisabled.set(true)
            }
            subject.onNext(event)
            // The lock keeps pruning and delivery from overlapping with openSubscription adding a
            // channel. Channels closed for sending are dropped on each send. trySend into an
            // unlimited channel does not wait for room.
            synchronized(subscriptions) {
                subscriptions.removeAll { it.isClosedForSend }
                subscriptions.forEach { it.trySend(event) }
            }
        }

        fun post(event: Any) = send(event)

        /**
         * Only LiveEvent instances reach Rx subscribers; any other object still goes to the
         * channel subscriptions.
         */
        fun toObservable(): Observable<LiveEvent> = subject.ofType(LiveEvent::class.java)

        /**
         * Each call opens a separate unbounded channel that receives every later event. It stays
         * listed until the first send after it is closed.
         */
        fun openSubscription(): ReceiveChannel<Any> =
            Channel<Any>(Channel.UNLIMITED).also { synchronized(subscriptions) { subscriptions.add(it) } }
    }

    private val bus = LiveEventBus(this)
    /**
     * Unbounded, so a sender never waits for room; the coroutine in init drains it.
     */
    private val eventChannel = Channel<Any>(Channel.UNLIMITED)
    private val chatDisabled = AtomicBoolean(false)
    /**
     * Plain counter behind chatCount; markChatSeen and clearState reset both together.
     */
    private var unread = 0
    private val chatCount = MutableLiveData(0)
    private val participantCount = MutableLiveData(0)
    private var tutorRejoined = false
    private var connected = false

    /**
     * The JVM name keeps this property's getter from clashing with the explicit getParticipants()
     * below.
     */
    @get:JvmName("participantList")
    val participants: MutableList<RoomParticipants> = mutableListOf()
    val messages: MutableList<Messages> = mutableListOf()
    /** Every peer that came or went, oldest first. */
    val events: MutableList<Events> = mutableListOf()
    /** Status signals sent to the streaming server: (flag, code, value). */
    val statusUpdates: MutableList<Triple<Boolean, Int, String>> = mutableListOf()

    init {
        // MainScope runs on the main dispatcher, so events reach the bus on the main thread in the
        // order they entered the channel. The loop lasts as long as the channel stays open.
        MainScope().launch { for (event in eventChannel) bus.send(event) }
    }

    fun getEventBus() = bus

    fun getRxBus() = bus

    fun getEventChannel(): SendChannel<Any> = eventChannel

    fun getChatDisabled(): AtomicBoolean = chatDisabled

    fun getChatCountLiveData(): LiveData<Int> = chatCount

    fun getParticipantCountLiveData(): LiveData<Int> = participantCount

    fun getParticipants(): MutableList<RoomParticipants> = participants

    fun getPeers(): List<RoomParticipants> = participants

    /**
     * Falls back to the literal "local" when no listed participant is the local peer, for example
     * before the local join is recorded.
     */
    fun getLocalPeerId(): String = participants.firstOrNull { it.hmsPeer?.isLocal == true }?.connectionID ?: "local"

    fun isConnected() = connected

    fun startMeeting() {
        connected = true
    }

    fun stop() {
        connected = false
    }

    fun stopPublishing() = stop()

    fun stopPlaying() = stop()

    fun reconnect() {
        connected = true
    }

    /** A new chat message; it counts as unread until the chat is seen. */
    fun addMessage(message: Messages) {
        messages.add(message)
        // Only incoming messages raise the count. With unread at 2, an incoming message publishes
        // 3; other message types are stored but not counted.
        if (message.type == NetworkStatusType.INCOMING_MESSAGE.ordinal) chatCount.update(++unread)
    }

    fun markChatSeen() {
        unread = 0
        chatCount.update(0)
    }

    fun onChatOpened() = markChatSeen()

    fun hasUser(userId: String?): Boolean = participants.any { it.hmsUniqueID == userId }

    fun setTutorRejoined(rejoined: Boolean) {
        tutorRejoined = rejoined
    }

    /** A peer joined: it is listed once, however often it joins. */
    fun addJoinSession(session: JoinSession, peer: HMSPeer) {
        // Any earlier entry with the same peer id is removed first, so a rejoin replaces the entry
        // rather than adding a second one.
        participants.removeAll { it.hmsPeer?.peerID == peer.peerID }
        participants.add(
            RoomParticipants(
                session.name, session.peerId, 0, false, false, 0, 0, session.imageUrl, session.userId,
                session.isTutor, peer, null
            )
        )
        notifyParticipantsChanged()
    }

    fun addEvent(event: Events) {
        events.add(event)
    }

    /** A peer left: it is taken off the list. */
    fun leftSession(event: Events) {
        events.add(event)
        // The event's pid is matched against both the HMS peer id and the connection id, so an
        // entry is removed whichever of the two it carries.
        participants.removeAll { it.hmsPeer?.peerID == event.pid || it.connectionID == event.pid }
        notifyParticipantsChanged()
    }

    /**
     * The published count is the list size, so each add or removal republishes the exact number.
     */
    fun notifyParticipantsChanged() = updateParticipantCount(participants.size)

    fun updateParticipantCount(count: Int) {
        participantCount.update(count)
    }

    fun sendStreamStatus(flag: Boolean, code: Int, value: String) {
        AppLogger.d("SessionManager", "status $code: $flag $value")
        // Signals are only logged and kept in memory; the list grows until clearState.
        statusUpdates.add(Triple(flag, code, value))
    }

    fun sendStatusUpdate(flag: Boolean, code: Int, value: String) = sendStreamStatus(flag, code, value)

    fun sendVideoStatus(flag: Boolean, code: Int, value: String) = sendStreamStatus(flag, code, value)

    fun sendCustomEvent(flag: Boolean, code: Int, value: String) = sendStreamStatus(flag, code, value)

    fun updateSession(flag: Boolean, code: Int, value: String) = sendStreamStatus(flag, code, value)

    /** Back to no class: the screen is leaving it. */
    fun clearState() {
        // Lists and counters are emptied and zero counts are published. The bus and its
        // subscriptions are left as they are, so subscribers carry over to the next class.
        participants.clear()
        messages.clear()
        events.clear()
        statusUpdates.clear()
        chatDisabled.set(false)
        unread = 0
        chatCount.update(0)
        participantCount.update(0)
        connected = false
    }

    private fun <T> MutableLiveData<T>.update(value: T) {
        // Setting value works only on the main thread; from elsewhere postValue queues the value,
        // and several quick posts may deliver only the last one.
        if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
    }

    companion object {
        /**
         * The JVM name keeps this getter from clashing with getInstance() for Java callers. lazy
         * creates the one shared instance on first access.
         */
        @get:JvmName("sharedInstance")
        val instance: SessionManager by lazy { SessionManager() }

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }
}
