package app.shared.core.ui.common.widgets.listeners

/** Answers the "leave this screen?" question. */
interface ExitDialogListener {
    fun onBackConfirmed()
    fun onBackCancelled()
}
