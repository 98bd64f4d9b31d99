/*
 * A process-wide singleton holding the parsed ads config, the loaded ads and the ids of places
 * being loaded. Creating it reads the stored config and, on the main thread, loads each enabled
 * place with a cache. AdRequest adds loaded ads to ads; showing one in a container removes it and
 * loads its place again.
 */
package app.ads

import adcallback.ShowListener
import adconfig.AdsConfig
import adconfig.AdPlaceConfig
import ads2.AdBase
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.config2.AdConfigParser
import common.AdPrefs
import common.AppContextHolder
import java.util.concurrent.ConcurrentHashMap

/** The app's ads: their places, the loaded ads, and showing them. */
class AdManager private constructor() {
    companion object {
        private val instance = AdManager()

        // how long a load that keeps a place's cache filled may take
        private const val CACHE_LOAD_TIMEOUT_MS = 30_000L

        @JvmStatic
        fun getInstance() = instance
    }

    /** The whole config (null before one is stored) and its places. */
    class Config(val appConfig: AdsConfig?) {
        /**
         * Only the ads list; bidding places are reached through findAdPlace.
         */
        val adPlaces: List<AdPlaceConfig> get() = appConfig?.ads ?: emptyList()
    }

    private var config = Config(null)

    // the loaded ads; an ad leaves when it is shown
    @JvmField
    val ads = ArrayList<AdBase>()

    // ids of the places that are loading
    private val loading = ConcurrentHashMap.newKeySet<String>()

    var currentActivity: Activity? = null

    /** The click guard: a network of the config was clicked "key_max_ad_clicks" times or more. */
    val isBlocked: Boolean
        get() {
            // Example: with the default limit 10, one source whose network has 10 clicks blocks
            // every place.
            val max = AdPrefs.getInstance().getInt("key_max_ad_clicks", 10)
            return config.adPlaces.any { place -> place.adSources.any { AdUtils.getCurClickCount(it.adSourceName) >= max } }
        }

    init {
        reload()
    }

    /** Reads the stored ads config again, rebuilds the places and loads those that keep a cache. */
    fun reload() {
        val json = AdPrefs.getInstance().prefs.getString("key_ads_config", "")
        // A missing or empty stored string leaves appConfig null and the place list empty, so
        // nothing loads.
        config = Config(if (json.isNullOrEmpty()) null else AdConfigParser.parseAdConfig(json))
        // on the main thread, once this manager is made
        val places = config.adPlaces
        // The list is captured before posting, so each posted batch loads the places of the config
        // read in this call.
        Handler(Looper.getMainLooper()).post { places.forEach(::keepLoaded) }
    }

    /** Loads an enabled place whose cacheCount is above 0, so that it has an ad ready. */
    private fun keepLoaded(place: AdPlaceConfig?) {
        if (place != null && isAdPlaceEnabled(place) && place.cacheCount > 0) {
            AdUtils.createLoader().load(AppContextHolder.getContext(), place.adPlaceId, true, CACHE_LOAD_TIMEOUT_MS, null)
        }
    }

    /** Takes a shown ad out of the cache and loads its place again. */
    fun removeShown(ad: AdBase) {
        ads.remove(ad)
        // A null place, or an id not among the ads places, skips the reload.
        keepLoaded(ad.place?.let(::getAdPlace))
    }

    fun config(): Config = config

    fun getAdPlace(id: String): AdPlaceConfig? = config.adPlaces.firstOrNull { it.adPlaceId == id }

    /** The bidding place of an id. */
    fun findAdPlace(id: String): AdPlaceConfig? = config.appConfig?.bidAds?.firstOrNull { it.adPlaceId == id }

    fun isAdPlaceEnabled(place: AdPlaceConfig): Boolean = place.adStatus == 1

    fun isLoading(place: AdPlaceConfig?): Boolean = place != null && place.adPlaceId in loading

    fun setLoading(place: AdPlaceConfig?, isLoading: Boolean) {
        if (place == null) return
        // Kept by id, so two configs sharing an id share one loading flag.
        if (isLoading) loading.add(place.adPlaceId) else loading.remove(place.adPlaceId)
    }

    /** The place's ready ad with the highest revenue, or null. */
    fun getCachedAd(id: String): AdBase? = ads.filter { it.place == id && it.isReady() }.maxByOrNull { it.revenue }

    /** Shows the place's loaded ad, or tells the listener that none could be shown. */
    fun showAd(activity: Activity, placeId: String, preload: Boolean, listener: ShowListener) {
        // The ad stays in the cache here; NetworkNativeAd removes it when shown in a container. Of
        // ready ads with revenues 0.5 and 1.2, the 1.2 one is shown.
        val ad = getCachedAd(placeId)
        if (ad == null) {
            listener.onShowFailed("-1")
            return
        }
        // Set before showing, so callbacks of this show reach the caller.
        ad.showListener = listener
        if (!ad.showOnActivity(activity)) {
            ad.reportShowFailure("-2", "not shown")
        }
    }
}
