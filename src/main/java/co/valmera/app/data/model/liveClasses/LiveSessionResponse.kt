package co.valmera.app.data.model.liveClasses

/** A scheduled live class, as the edit screen loads it (booleans in live mode 1, 1/0 otherwise). */
data class LiveSessionResponse(
    val title: String? = null,
    val isScheduled: Boolean = false,
    val showRecordingOnWeb: Boolean = false,
    val canAttendFromWeb: Boolean = false,
    val isSchedule: Int = 0,
    val isWeb: Int = 0,
    val showVideoOnWeb: Int = 0,
    val expectedStudents: Int? = null,
    /** yyyy-MM-dd'T'HH:mm:ss'Z' */
    val scheduleTime: String? = null,
    val type: Int? = null,
    val courses: List<Course>? = null,
    val entityId: Int? = null,
    val expectedDuration: Long? = null
)
