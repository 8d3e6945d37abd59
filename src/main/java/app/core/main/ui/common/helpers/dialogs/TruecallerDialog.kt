package app.core.main.ui.common.helpers.dialogs

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import co.valmera.app.R

/**
 * Offered when no OTP can be sent: go on with the credentials that the Truecaller app holds,
 * or fall back to another way of logging in.
 */
class TruecallerDialog(context: Context, message: String?, listener: Listener) : AlertDialog(context) {

    interface Listener {
        fun onFallback()

        fun onPrefilled()
    }

    init {
        setTitle(R.string.otp_not_available)
        setMessage(message ?: context.getString(R.string.truecaller_option_message))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.continue_with_truecaller)) { _, _ -> listener.onPrefilled() }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.use_another_way)) { _, _ -> listener.onFallback() }
    }
}
