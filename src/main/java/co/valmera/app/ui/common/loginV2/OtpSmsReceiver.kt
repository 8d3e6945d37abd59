package co.valmera.app.ui.common.loginV2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the OTP SMS that the SMS Retriever hands the app and passes its 4-digit code on to the
 * OTP screen ("INTENT_FILTER_SMS" with "PARAM_SMS"); without a code (timeout, other text) the
 * screen is told all the same, with no code, and asks for it to be typed.
 */
class OtpSmsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as Status?
        val relay = Intent("INTENT_FILTER_SMS")
        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
            val message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty()
            Regex("\\b\\d{4}\\b").find(message)?.let { relay.putExtra("PARAM_SMS", it.value) }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(relay)
    }
}
