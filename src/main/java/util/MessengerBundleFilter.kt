/*
 * Filters task results so that any bundle carrying the google.messenger key becomes null, and maps
 * collection class descriptors through the hp.c_2 tables to built-in classes. It also holds an
 * attribute array for reading RecyclerView styling, and since the class has no fields, its
 * instances differ only in identity.
 */
package util

import android.os.Bundle

import com.google.android.gms.internal.measurement.zznv
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.karumi.dexter.R

class MessengerBundleFilter : SuccessContinuation<Any?, Bundle?>, td.a1_2 {

    // Bundles coming from the messenger are dropped.
    override fun then(
        result: Any?,
    ): Task<Bundle?> {
        // A non-Bundle result fails this cast with ClassCastException; a null result passes
        // through as a null-valued task.
        val bundle = result as Bundle?
        return if (bundle != null && bundle.containsKey("google.messenger")) {
            // The whole bundle is dropped whenever the key is present, whatever else it holds.
            Tasks.forResult<Bundle?>(null)
        } else {
            Tasks.forResult(bundle)
        }
    }

    override fun zza(): Any = zznv.zzac().toInt()

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = MessengerBundleFilter()

        @JvmField
        val ALT_INSTANCE = MessengerBundleFilter()

        // Each entry's position is the index used to read its value from the resulting TypedArray,
        // so reordering the array shifts every lookup.
        @JvmField
        val RECYCLER_VIEW_ATTRS = intArrayOf(
            android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount,
            R.attr.stackFromEnd,
        )

        @JvmField
        val EXTRA_INSTANCE = MessengerBundleFilter()

        @JvmStatic
        fun toReadOnlyClass(
            mutableClass: ip.e_2,
        ): ip.e_2 {
            val mutableClassFqName = kq.j_2.g(mutableClass)
            // A class whose fully qualified name is not a key of hp.c_2.k is rejected with
            // IllegalArgumentException.
            val readOnlyClassFqName = hp.c_2.k[mutableClassFqName]
                ?: throw IllegalArgumentException("Given class $mutableClass is not a read-only collection")
            val builtIns = oq.b_2.e(mutableClass)
            return builtIns.j(readOnlyClassFqName)
        }

        @JvmStatic
        fun resolveBuiltInClass(
            filter: MessengerBundleFilter,
            fqName: hq.c_2?,
            builtIns: fp.k_2,
        ): ip.e_2? {
            // When hp.c_2.f finds no class id for the name, null is returned without consulting
            // builtIns.
            val classId = hp.c_2.f(fqName) ?: return null
            return builtIns.j(classId.b())
        }
    }
}
