/*
 * Defines the messages of the live-class event bus as subclasses of one abstract LiveEvent, so a
 * receiver tells them apart by type checks. Most carry no data. The rest hold what the screen
 * needs, such as the stream id and base URL of a started class, or the raw JSON of a poll.
 */
package co.valmera.app.ui.antmedia.events

/** What happens in a live class, as the session manager's bus carries it to the screen. */
abstract class LiveEvent

class FragmentChangeEvent(val fragmentId: Int, val containerId: Int, val animationType: Int) : LiveEvent()
class ClassStartedEvent(val streamId: String, val baseUrl: String) : LiveEvent()
class StudentCallStartedEvent : LiveEvent()
class StudentCallEndedEvent : LiveEvent()
class StartSessionEvent : LiveEvent()
class SessionConfigurationEvent(val config: SessionConfig) : LiveEvent()
/**
 * SessionConfig is a plain data class, not an event. It travels inside SessionConfigurationEvent
 * and compares by value.
 */
data class SessionConfig(val streamKey: String, val serverUrl: String, val bitrate: Int, val sessionToken: String)
class TutorVideoEnabledEvent : LiveEvent()
class TutorVideoDisabledEvent : LiveEvent()
class TutorMicUnmutedEvent : LiveEvent()
class TutorMicMutedEvent : LiveEvent()
class TutorDisconnectedEvent : LiveEvent()
class EndLiveSessionEvent : LiveEvent()
class RaiseHandAcceptedEvent : LiveEvent()
class RaiseHandRejectedEvent : LiveEvent()
class RaiseHandEndedEvent : LiveEvent()
/**
 * The time text may be null, so receivers must handle a missing value.
 */
class TimerEvent(val time: String?) : LiveEvent()
class PollCreatedEvent(val json: String) : LiveEvent()
class PollResultEvent(val json: String) : LiveEvent()
class ChatEnabledEvent : LiveEvent()
class ChatDisabledEvent : LiveEvent()
class PeerListUpdateEvent(val type: Int, val count: Int) : LiveEvent()
class ParticipantJoinedEvent : LiveEvent()
class SessionResumeEvent : LiveEvent()
