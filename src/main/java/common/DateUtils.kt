/*
 * Shared date formatter and elapsed-time helper.
 */
package common

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {
    @JvmStatic
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    // time since `since` (ms), in units of `unit` ms
    @JvmStatic
    fun elapsed(unit: Long, since: Long): Long = (System.currentTimeMillis() - since) / unit
}
