package co.valmera.app.data.model.antmedia.getExistingSession

import co.valmera.app.data.model.liveClasses.Course

/** A class already under way, as the backend knows it. */
data class ExistingData(
    val expectedDuration: Long = 0L,
    val isWeb: Int = 0,
    val isSchedule: Int = 0,
    val title: String? = null,
    val batchCode: String? = null,
    val type: Int = 0,
    val isLocalLogEnabled: Int = 0,
    val streamKey: String? = null,
    // live classes
    val expectedStudents: Int = 0,
    val scheduleTime: Long? = null,
    val courses: List<Course>? = null,
    val showVideoOnWeb: Int = 0,
    val entityId: Int = 0
)
