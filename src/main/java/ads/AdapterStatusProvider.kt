package ads

import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus

class AdapterStatusProvider @JvmOverloads constructor(
    @JvmField var target: Any? = null,
) : InitializationStatus, gr.a_2.c_2 {

    // Maps every supertype of the given class to its class descriptor, replaced by the
    // target's substitute where it has one.
    override fun a(
        current: Any,
    ): Iterable<Any> {
        val customizer = target as hp.k_2
        val classDescriptor = current as ip.e_2
        val result = ArrayList<Any>()
        for (supertype in classDescriptor.i().d()) {
            // Supertypes whose descriptor is not an ip.e_2 are skipped, so the result can be
            // shorter than the supertype list.
            val superClass = supertype.J0().c()?.a() as? ip.e_2
            if (superClass != null) {
                // A null from f keeps the original class.
                result.add(customizer.f(superClass) ?: superClass)
            }
        }
        return result
    }

    override fun getAdapterStatusMap(): Map<String, AdapterStatus> {
        val map = HashMap<String, AdapterStatus>()
        // This is the only key ever reported, and a new map is built on every call.
        map["com.google.android.gms.ads.MobileAds"] = MobileAdsStatus()
        return map
    }
}
