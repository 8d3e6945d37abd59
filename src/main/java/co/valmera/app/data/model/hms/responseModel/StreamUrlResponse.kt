package co.valmera.app.data.model.hms.responseModel

/** The URL to play a live class from; null when the backend has none. */
data class StreamUrlResponse(val data: String? = null)
