package co.valmera.app.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens the app's deeplinks. */
class DeeplinkUtils {
    companion object {
        const val EXTRA_USER_TYPE = "userType"

        /** Opens the org's help-and-support deeplink, for a user of the given type. */
        @JvmStatic
        fun openHelpAndSupport(activity: Activity, deeplink: String?, userType: String?) {
            if (deeplink == null) return
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                .putExtra(EXTRA_USER_TYPE, userType))
        }
    }
}
