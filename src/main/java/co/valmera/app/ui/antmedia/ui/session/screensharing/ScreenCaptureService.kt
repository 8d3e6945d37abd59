/*
 * Runs as a foreground service with a low-importance notification while the screen is shared,
 * whether it is bound or started.
 */
package co.valmera.app.ui.antmedia.ui.session.screensharing

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import co.valmera.app.R

/** The foreground service that screen capture needs from Android 10 on. */
class ScreenCaptureService : Service() {
    inner class LocalBinder : Binder() {
        fun getService(): ScreenCaptureService = this@ScreenCaptureService
    }

    override fun onBind(intent: Intent?): IBinder {
        // Binding also promotes the service, so a client that only binds still gets the foreground
        // state.
        goForeground()
        return LocalBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A STOP action ends the service; any other start, including a null intent, enters the
        // foreground again.
        if (intent?.action == "STOP") {
            stopSelf()
        } else {
            goForeground()
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    private fun goForeground() {
        // Below API 26 no channel or notification is posted, and the service runs without the
        // foreground state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.share_screen), NotificationManager.IMPORTANCE_LOW))
        // Notification id 1 is reused, so calling this again re-posts the same notification, and
        // creating an existing channel again has no effect.
        startForeground(1, Notification.Builder(this, CHANNEL).setContentTitle(getString(R.string.share_screen))
            .setSmallIcon(R.drawable.screen_sharing).build())
    }

    companion object {
        private const val CHANNEL = "screen_share"
    }
}
