package co.valmera.app.ui.common.sharing

/** Told when the sharing dialog is closed. */
interface SharingListener {
    fun onBottomSheetDismissed()
}
