/*
 * Starts an ad load for a place ID. A cached ad is returned at once; otherwise a coroutine asks
 * LoadAdsCoroutine to request the place and a fallback place together and report the better one.
 * The listener gets onStart, then one onLoaded or onFailure. Each AdRequest made for the load is
 * kept in loaders so that destroy can release it.
 */
package app.ads

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BidingAdLoader : AdLoader {

    /**
     * Filled by TimeoutAdLoadCoroutine with each request it starts, and read by destroy.
     */
    val loaders = ArrayList<AdRequest>()
    override fun load(
        context: Context,
        placeId: String,
        preload: Boolean,
        timeoutMs: Long,
        listener: AdLoadListener?
    ): AdLoader {
        loadAd(context, placeId, preload, timeoutMs, listener)
        // Returns this so calls can be chained; the result arrives later through the listener.
        return this
    }


    fun loadAd(
        context: Context, adPlaceId: String,
        preload: Boolean,
        timeoutMs: Long,
        listener: AdLoadListener?
    ) {

        val adPlace = AdManager.getInstance().findAdPlace(adPlaceId)
        // Looks the place up directly in the configured ad places
        val fallbackAdPlace =
            if (!TextUtils.isEmpty(adPlaceId) && AdManager.getInstance()
                    .config() != null && AdManager.getInstance().config().appConfig != null
            ) {
                AdManager.getInstance().config().adPlaces.firstOrNull { it.adPlaceId == adPlaceId }
            } else {
                null
            }

        // A place already marked as loading fails at once with -110, before onStart, so no second
        // request runs.
        if (AdManager.getInstance().isLoading(adPlace)) {
            listener?.onFailure("-110")
            return
        }
        listener?.onStart()
        // A cached ad skips the network and is always reported with flag true.
        val loadedAd = AdManager.getInstance().getCachedAd(adPlaceId)
        if (loadedAd != null) {
            listener?.onLoaded(loadedAd, true)
        } else {
            // The load continues in a new coroutine, so loadAd returns before any network result.
            CoroutineScope(Dispatchers.IO).launch {
                LoadAdsCoroutine(
                    adPlaceId,
                    this@BidingAdLoader,
                    context,
                    adPlace,
                    preload,
                    timeoutMs,
                    fallbackAdPlace,
                    listener,
                ).loadAds(this)
            }
        }
    }


    override fun destroy() {
        try {
            for (loader in loaders) {
                loader.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
