package co.valmera.app.utils.livedata

/** A value that is handled once: content can be taken while isAvailable. */
class LiveDataEvent<T>(private val value: T?) {

    var isAvailable: Boolean = true
        private set

    val content: T?
        get() {
            isAvailable = false
            return value
        }
}
