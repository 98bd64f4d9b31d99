/*
 * Compares the installer that the package manager reports with the Play Store package; when no
 * installer is recorded it returns null, which fails the check.
 */
package integrity

import android.content.Context

// The app's integrity check: it passes only for an app that Google Play installed.
object AppVerifier {
    private const val PLAY_STORE = "com.android.vending"

    @JvmStatic
    @Suppress("DEPRECATION")
    fun verify(context: Context): Boolean =
        context.packageManager.getInstallerPackageName(context.packageName) == PLAY_STORE
}
