package app.shared.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.utils.AppLogger

/** Opens the screen that a deeplink names. */
class DeeplinkUtils {
    companion object {
        fun openDeeplink(context: Context, model: DeeplinkModel, userType: String?) {
            when (model.screen) {
                // A video: paramOne is its YouTube key for the YouTube type, else its address.
                "UTIL_VIDEO" -> {
                    val address = if (model.paramTwo == CurrencyUtils.VideoType.YOUTUBE_HTML.type)
                        context.getString(R.string.youtube_watch_url, model.paramOne) else model.paramOne
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
                }
                else -> AppLogger.e("DeeplinkUtils", "No screen for the deeplink " + model.screen)
            }
        }
    }
}
