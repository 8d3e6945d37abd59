package app.core.main.ui.common.login

/** A login step that handles the back press itself; its host hands the press on. */
interface OnBackPressedHandler {
    fun onBackPressed()
}
