package app.core.main.ui.common.helpers.dialogs

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import co.valmera.app.R

/** Tells the user what to do when the OTP does not come: the organization's own words where it has them. */
class OtpHelpDialog(context: Context, message: String?, heading: String?) : AlertDialog(context) {

    init {
        setTitle(heading ?: context.getString(R.string.otp_help_heading))
        setMessage(message ?: context.getString(R.string.otp_help_message))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.got_it)) { dialog, _ -> dialog.dismiss() }
    }
}
