package co.valmera.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.main.utils.CurrencyUtils
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.batch.details.BatchDetailsActivity
import co.valmera.app.ui.common.store.StoreCommonWebViewActivity

/** Opens the app's deeplinks. */
class DeeplinkUtils {
    companion object {
        const val EXTRA_USER_TYPE = "userType"

        /** Opens the screen that a deeplink names. */
        fun openDeeplink(context: Context, model: DeeplinkModel, userType: String?) {
            when (model.screen) {
                // A video: paramOne is its YouTube key for the YouTube type, else its address.
                "UTIL_VIDEO" -> {
                    val address = if (model.paramTwo == CurrencyUtils.VideoType.YOUTUBE_HTML.type)
                        context.getString(R.string.youtube_watch_url, model.paramOne) else model.paramOne
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
                }
                // student home: a batch the student is in, by its code
                "SCREEN_BATCH_DETAILS" -> context.startActivity(Intent(context, BatchDetailsActivity::class.java)
                    .putExtra("PARAM_BATCH_CODE", model.paramOne))
                // student home: a course's web page, or the one a payment ends on, at the address in paramOne
                "COURSE_OVERVIEW", "COURSE_OVERVIEW_WEBVIEW" -> model.paramOne?.let {
                    context.startActivity(Intent(context, StoreCommonWebViewActivity::class.java).putExtra("PARAM_URL", it))
                }
                else -> AppLogger.e("DeeplinkUtils", "No screen for the deeplink " + model.screen)
            }
        }

        // live classes
        fun navigate(activity: Activity, model: DeeplinkModel, userType: Int) =
            openDeeplink(activity, model, userType.toString())

        /** Opens the org's help-and-support deeplink, for a user of the given type. */
        @JvmStatic
        fun openHelpAndSupport(activity: Activity, deeplink: String?, userType: String?) {
            if (deeplink == null) return
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                .putExtra(EXTRA_USER_TYPE, userType))
        }
    }
}
