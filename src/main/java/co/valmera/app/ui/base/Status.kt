package co.valmera.app.ui.base

/** Where a request that a screen observes stands. */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
