/*
 * A fun interface, so a lambda can supply release, as NetworkNativeAd does.
 */
package adwrapper

/** Releases the network's ad object. */
fun interface AdWrapper {
    fun release()
}
