package app.core.main.util

import android.accounts.AccountManager
import android.content.Context

/** The credentials (account names) that the device holds and the app may see. */
class CredentialsProvider(private val context: Context) {

    fun getCredentials(): List<String> = AccountManager.get(context).accounts.map { it.name }
}
