/*
 * Writes debug-level messages to logcat under the single tag AiChat.
 */
package logging

import android.util.Log

object Logger {
    @JvmStatic
    fun log(msg: String) {
        Log.d("AiChat", msg)
    }
}
