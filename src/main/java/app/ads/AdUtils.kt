package app.ads

import android.text.TextUtils
import androidx.activity.p0_2
import com.google.android.gms.internal.measurement.zzoc
import pattern.PatternHost
import pattern.PatternSpec
import prefs.AdPrefs
import providers.ProviderRegistry
import providers.ValueProvider
import yq.e0_2
import yq.m0
import yq.y_2

/**
 * Lớp tiện ích dùng chung.
 */
object AdUtils : ValueProvider {
    /**
     * Kiểm tra giá trị truyền vào có null hay không.
     * Nếu null thì ném IllegalArgumentException.
     */
    fun checkNotNull(arg: Any?, message: String) {
        if (arg == null) {
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Lặp lại chuỗi nguồn cho đến khi đủ độ dài mong muốn.
     * src: chuỗi nguồn.
     * len: độ dài mong muốn.
     * Nếu src rỗng thì báo cho host và trả về chuỗi rỗng.
     */
    fun randomString(host: PatternHost, spec: PatternSpec, len: Int, src: String): String {
        // An empty src is reported to the host, but a non-positive len alone returns "" silently.
        // This check also keeps the modulo below from dividing by zero.
        if (src.isEmpty() || len <= 0) {
            if (src.isEmpty()) {
                host.callback.onEmptyPattern(spec)
            }
            return ""
        }
        return buildString(len) {
            repeat(len) {
                // The index wraps around src, so len 5 with src "ab" gives "ababa".
                append(src[it % src.length])
            }
        }
    }

    override fun get(): Any? {
        // Truy cập để đảm bảo lớp registry đã được khởi tạo
        ProviderRegistry.entries
        return zzoc.zzb()
    }
}

/**
 * Ép kiểu sang flexible type.
 */
fun e0_2.asFlexibleType(): y_2 = M0() as y_2

/** Kiểm tra có phải flexible type không. */
fun e0_2.isFlexibleType(): Boolean = M0() is y_2

/** Lấy ngưỡng dưới (cận dưới). */
fun e0_2.lowerBound(): m0 = when (val result = M0()) {
    is y_2 -> result.t
    is m0 -> result
    else -> throw NoWhenBranchMatchedException()
}
/** Lấy ngưỡng trên (cận trên). */
fun e0_2.upperBound(): m0 = when (val result = M0()) {
    is y_2 -> result.u
    is m0 -> result
    else -> throw NoWhenBranchMatchedException()
}

fun createLoader(): AdLoader {
    // Only an exact "RU" match selects AdvAdLoader. Any other value, including null, gives
    // BidingAdLoader.
    return if (TextUtils.equals("RU", p0_2.f()))  AdvAdLoader() else BidingAdLoader()
}

fun getCurClickCount(adPlaceId: String?): Int {
    // The key ends with adPlaceId, so a null id reads "key_cur_click_count_null". A missing key
    // counts as 0.
    return AdPrefs.getInstance().getInt("key_cur_click_count_" + adPlaceId, 0)
}
