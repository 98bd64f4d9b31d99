/*
 * Loads one ad for a place: it picks the first source whose adStatus is 1, marks the place
 * loading, makes a RewardAd for the reward format and a NetworkNativeAd otherwise, and starts it.
 * Its inner listener adds a loaded ad to AdManager.ads, clears the loading mark on either outcome,
 * forwards the result and posts a success or failure event.
 */
package app.ads

import adconfig.AdPlaceConfig
import ads2.AdBase
import ads2.NetworkNativeAd
import android.content.Context
import com.ai.assistant.powerful.chat.bot.audience.event.LoadAdsFailedEvent
import com.ai.assistant.powerful.chat.bot.audience.event.LoadAdsSuccessEvent
import org.greenrobot.eventbus.EventBus
import p3.RewardAd

/**
 * One load of a place: makes the ad of the place's first enabled source over the ad network,
 * keeps the place loading meanwhile, and hands the loaded ad to AdManager's cache and the listener.
 */
class AdRequest(
    val context: Context,
    val place: AdPlaceConfig,
    val preload: Boolean,
    val bidding: Boolean = false,
) {
    var listener: AdLoadListener? = null

    fun load(): AdRequest {
        val manager = AdManager.getInstance()
        val source = place.adSources.firstOrNull { it.adStatus == 1 }
        // With no enabled source the place is never marked loading; listener must be set before
        // load to hear this.
        if (source == null) {
            listener?.onFailure("-1")
            EventBus.getDefault().post(LoadAdsFailedEvent(place.adPlaceId))
            return this
        }
        manager.setLoading(place, true)
        val ad = if (source.adFormatType == "reward") RewardAd(place.adPlaceId, source) else NetworkNativeAd(place.adPlaceId, source)
        // Set before load so no callback of the ad is missed.
        ad.loadListener = object : AdLoadListener {
            override fun onStart() {
                listener?.onStart()
            }

            override fun onLoaded(ad: AdBase, reused: Boolean) {
                manager.ads.add(ad)
                manager.setLoading(place, false)
                listener?.onLoaded(ad, reused)
                EventBus.getDefault().post(LoadAdsSuccessEvent(place.adPlaceId))
            }

            override fun onFailure(code: String) {
                manager.setLoading(place, false)
                listener?.onFailure(code)
                EventBus.getDefault().post(LoadAdsFailedEvent(place.adPlaceId))
            }
        }
        ad.load()
        return this
    }

    /** Tells the listener nothing more. */
    fun destroy() {
        // The ad's callbacks still fill the cache and post events afterwards; only listener goes
        // unheard.
        listener = null
    }
}
