/*
 * Writes ads messages to logcat at debug level under the AdLog tag; the two-argument log puts the
 * caller's tag and a space first.
 */
package app.logging

import android.util.Log

// The ads log.
object AdLog {
    private const val TAG = "AdLog"

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(TAG, "$tag $message")
    }

    @JvmStatic
    fun logJson(json: String) {
        Log.d(TAG, json)
    }

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
