package co.valmera.app.utils

import android.content.Context
import android.content.pm.PackageManager

/** Tells whether an app on the blocked list (e.g. a screen recorder) is installed. */
class BlockedPackageChecker(private val context: Context) {
    fun checkInstalledPackages(packages: ArrayList<String>, onDetected: () -> Unit) {
        val installed = packages.any { name ->
            try {
                context.packageManager.getPackageInfo(name, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        if (installed) onDetected()
    }
}
