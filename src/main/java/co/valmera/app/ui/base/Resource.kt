package co.valmera.app.ui.base

/** A request's state as a screen observes it: its data once it succeeds, its error once it fails. */
class Resource<T>(val status: Status, val data: T?, val error: Throwable?) {

    companion object {
        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)

        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(error: Throwable): Resource<T> = Resource(Status.ERROR, null, error)
    }
}
