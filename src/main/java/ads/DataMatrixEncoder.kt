/*
 * Groups standalone static helpers (an emptiness check, float and int clamping, class lookup
 * without initialization and a main-thread test) with interface implementations. The main one,
 * a(), copies a run of characters from the given context into a buffer behind a length field, then
 * writes every buffered codeword back through the context, shifted by the position it is written
 * at. zza(binder) turns a binder into an AdManagerCreatorProxy, and b() returns a new list on each
 * call.
 */
package ads

import android.os.IBinder
import android.os.Looper

import com.google.android.gms.internal.measurement.zznv

object DataMatrixEncoder : jc.l_2, ci.e_2, nh.o_2, td.a1_2 {

    // True when every given list is null or empty.
    @JvmStatic
    fun allNullOrEmpty(vararg lists: List<*>?): Boolean {
        for (list in lists) {
            if (list != null && !list.isEmpty()) {
                return false
            }
        }
        // With no arguments, or only null and empty lists, the loop never returns early and the
        // result is true.
        return true
    }

    @JvmStatic
    fun clampFloat(value: Float, min: Float, max: Float): Float {
        // NaN fails both comparisons and is returned unchanged; if min exceeds max, any value
        // below min still returns min.
        if (value < min) {
            return min
        }
        if (value > max) {
            return max
        }
        return value
    }

    @JvmStatic
    fun clampInt(value: Int, min: Int, max: Int): Int {
        if (value < min) {
            return min
        }
        if (value > max) {
            return max
        }
        return value
    }

    @JvmStatic
    fun ClassLoader.tryLoadClass(fqName: String): Class<*>? =
        try {
            // Passing false loads the class without running its static initializers; only
            // ClassNotFoundException becomes null, so other loading errors still propagate.
            Class.forName(fqName, false, this)
        } catch (e: ClassNotFoundException) {
            null
        }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() === Looper.getMainLooper()

    override fun a(
        context: ci.f_2,
    ) {
        val buffer = StringBuilder()
        buffer.append('\u0000') //Initialize length field
        while (context.c()) {
            buffer.append(context.b())
            context.f++

            val newMode = bi.a_2.p(context.a, context.f, 5)
            // Copying stops at the first position where p no longer returns 5, and g is reset to 0
            // before leaving.
            if (newMode != 5) {
                context.g = 0
                break
            }
        }
        val dataCount = buffer.length - 1
        val lengthFieldSize = 1
        val currentSize = context.a() + dataCount + lengthFieldSize
        context.d(currentSize)
        val mustPad = (context.h.b - currentSize) > 0
        if (context.c() || mustPad) {
            // Example: 300 data characters give a first length byte of 300/250+249 = 250 and a
            // second of 300%250 = 50, inserted at index 1; when neither condition holds, the zero
            // placeholder stays.
            if (dataCount <= 249) {
                buffer[0] = dataCount.toChar()
            } else if (dataCount in 250..1555) {
                buffer[0] = (dataCount / 250 + 249).toChar()
                buffer.insert(1, (dataCount % 250).toChar())
            } else {
                throw IllegalStateException("Message length not in valid ranges: $dataCount")
            }
        }
        // Each codeword is randomized by the position it is written at
        for (i in 0 until buffer.length) {
            // Example: at output position 0 the offset is (1*149%255)+1 = 150, so a codeword of
            // 200 sums to 350 and wraps to 94; the length bytes go through the same step.
            var pad = ((context.a() + 1) * 149 % 255) + 1 + buffer[i].code
            if (pad > 255) {
                pad -= 256
            }
            context.e(pad.toChar())
        }
    }

    override fun b(): Any = ArrayList<Any?>()

    override fun zza(): Any = zznv.zzaa().toInt()

    override fun zza(binder: Any?): Any? {
        if (binder == null) {
            return null
        }
        // queryLocalInterface returns a local object only within the same process; an existing
        // AdManagerCreatorProxy is reused, and anything else is wrapped around the binder.
        val local = (binder as IBinder)
            .queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator")
        return if (local is AdManagerCreatorProxy) local else AdManagerCreatorProxy(binder)
    }
}
