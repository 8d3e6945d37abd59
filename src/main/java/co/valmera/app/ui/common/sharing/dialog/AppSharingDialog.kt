/*
 * Builds, but does not show, a dialog with the app's share message and link. Share logs an
 * analytics event and opens the system share sheet with the same text. The listener is told of
 * every dismissal.
 */
package co.valmera.app.ui.common.sharing.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import co.valmera.app.R
import co.valmera.app.analytics.trackers.events.EventTracker
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.common.sharing.SharingListener

/** Offers to share the app's link; sharing hands the message to the share sheet. */
object AppSharingDialog {

    fun create(activity: Activity, data: AppSharingData, listener: SharingListener): Dialog {
        // Message and link are joined by one space, and this same text is both shown and shared.
        val text = "${data.message} ${data.link}"
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.share_app)
            .setMessage(text)
            .setPositiveButton(R.string.share) { _, _ ->
                EventTracker.trackEvent("app_share_click", hashMapOf("source" to (data.analyticsData?.source ?: "")), activity)
                activity.startActivity(Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        // AlertDialog buttons dismiss the dialog, so this runs after Share and Cancel as well as
        // after any other dismissal.
        dialog.setOnDismissListener { listener.onBottomSheetDismissed() }
        return dialog
    }
}
