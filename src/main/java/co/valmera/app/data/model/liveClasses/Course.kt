package co.valmera.app.data.model.liveClasses

/** A course that a live class is held for. */
data class Course(
    val id: Int? = null,
    val name: String? = null,
    val subscribers: Int? = null
)
