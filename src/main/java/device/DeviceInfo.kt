/*
 * The first call generates a random UUID and saves it in ad_prefs; later calls return the stored
 * value.
 */
package device

import common.AdPrefs
import java.util.UUID

object DeviceInfo {
    /** This install's id, made once and kept. */
    fun getUuid(): String =
        AdPrefs.getInstance().prefs.getString("key_uuid", null)
            ?: UUID.randomUUID().toString().also { AdPrefs.getInstance().putString("key_uuid", it) }
}
