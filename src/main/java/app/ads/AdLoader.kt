/*
 * load returns the loader itself, so a caller can chain it and keep it for destroy.
 */
package app.ads

import android.content.Context

/** A way of loading a place's ad (bidding, or one request per place). */
interface AdLoader {
    fun load(context: Context, placeId: String, preload: Boolean, timeoutMs: Long, listener: AdLoadListener?): AdLoader

    fun destroy()
}
