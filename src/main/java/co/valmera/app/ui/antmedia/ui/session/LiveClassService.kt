package co.valmera.app.ui.antmedia.ui.session

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/** Keeps a live class going while its screen is in the background; the screen stops it on resume. */
class LiveClassService : Service() {
    inner class LocalBinder : Binder() {
        fun getService() = this@LiveClassService
    }

    fun getStopAction() = ACTION_STOP

    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) stopSelf()
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_STOP = "STOP"
    }
}
