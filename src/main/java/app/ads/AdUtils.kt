package app.ads

import android.text.TextUtils
import com.google.android.gms.internal.ads.UserLocale
import common.AdPrefs

/**
 * Lớp tiện ích dùng chung.
 */
object AdUtils {

    @JvmStatic
    fun createLoader(): AdLoader {
        // Only an exact "RU" match selects AdvAdLoader. Any other value, including null, gives
        // BidingAdLoader.
        return if (TextUtils.equals("RU", UserLocale.country()))  AdvAdLoader() else BidingAdLoader()
    }

    @JvmStatic
    fun getCurClickCount(adSourceName: String?): Int {
        // The key ends with adSourceName, so a null name reads "key_cur_click_count_null". A missing
        // key counts as 0.
        return AdPrefs.getInstance().getInt("key_cur_click_count_" + adSourceName, 0)
    }
}
