/*
 * Holds one ad from one ad source and moves it through load, show, click and close. Subclasses
 * supply load, show and readiness, and the report methods update state, write logs and notify the
 * listeners. reportSuccess sets loaded and loadedTime, which toString uses to give the ad's age,
 * and reportFailure clears loaded. reportShow counts shows per place under
 * "key_ad_place_prefix_<place>_<placeIndex>" in AdPrefs, and setPlatformIndex(4) reads that same
 * count to rotate platforms. Most methods dereference place and config with !!, so both must be
 * set, as the second constructor does, before they run.
 */
package ads2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.ViewGroup

import com.google.android.gms.internal.ads.UserLocale
import com.anythink.basead.exoplayer.e.a.cw.tfhAbHUqi
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

import constants.keys.PrefKeys
import app.ads.AdUtils
import adconfig.AdConfig
import adconfig.AdPlaceConfig
import app.ads.AdLoadListener
import adcallback.AdShowOptions
import adcallback.ClickListener
import adcallback.ShowListener
import app.logging.AdLog
import adwrapper.AdHolder
import adwrapper.AdWrapper
import common.AdPrefs
import common.AppContextHolder
import logging.Logger

abstract class AdBase {
    var wrapper: AdHolder? = null
    var loadListener: AdLoadListener? = null
    var showListener: ShowListener? = null
    var clickListener: ClickListener? = null
    var tag: String? = null
    var currency = ""
    var place: String? = null
    var config: AdConfig? = null
    var loaded = false
    /**
     * Wall-clock millis stamped by reportSuccess; 0 means never loaded, which toString prints as
     * an age of -1.
     */
    var loadedTime: Long = 0
    var network: String? = null
    var format: String? = null
    var unitId: String? = null
    /**
     * Sent as "value" in the revenue analytics event on every show and printed by toString.
     */
    var revenue: Long = 0
    @JvmField
    var platformIndex = 0
    /**
     * Suffix of the per-place show counter key shared by reportShow and setPlatformIndex.
     */
    var placeIndex = 0

    constructor()
    constructor(place: String, config: AdConfig) {
        this.place = place
        this.config = config
    }

    @JvmField
    var flag = false

    // the full-screen ad's close control: 1 skip label, 3 circle countdown, else a close button
    @JvmField
    var closeType = 0

    // run when the ad is dismissed
    @JvmField
    var dismissListener: Runnable? = null

    /**
     * Joins the action, config's source name, format type and place id, then network, format and
     * unitId, separated by spaces; the action is joined to the source name with no space between
     * them.
     */
    fun buildLogMessage(action: String): String {
        val sb = StringBuilder()
        sb.append(action)
        sb.append(config!!.adSourceName)
        sb.append(" ")
        sb.append(config!!.adFormatType)
        sb.append(" ")
        sb.append(config!!.adPlaceId)
        sb.append(" ")
        sb.append(network)
        sb.append(" ")
        sb.append(format)
        sb.append(" ")
        sb.append(unitId)
        return sb.toString()
    }

    fun setPlatformIndex(platformIndex: Int) {
        // 4 means rotate: the show count for this place and placeIndex picks 1, 2 or 3 in turn,
        // e.g. a count of 7 gives 7 % 3 = 1, so index 2; any other value is stored as given.
        if (platformIndex == 4) {
            val key = "key_ad_place_prefix_${place!!}_$placeIndex"
            val showCount = AdPrefs.getInstance().getInt(key, 0)
            this.platformIndex = intArrayOf(1, 2, 3)[showCount % 3]
        } else {
            this.platformIndex = platformIndex
        }
    }


    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("{place=")
        sb.append(place)
        sb.append(" sec=")
        val currentTimeMillis = System.currentTimeMillis()
        // -1 stands for never loaded; abs keeps the age non-negative even if the wall clock moved
        // back, and integer division truncates, e.g. 90500 ms gives 90.
        var ageSeconds = -1L
        if (loadedTime > 0) {
            ageSeconds = Math.abs(currentTimeMillis - loadedTime) / 1000
        }
        sb.append(ageSeconds)
        sb.append(" key=")
        sb.append(config!!.adPlaceId)
        sb.append(" value=")
        sb.append(revenue)
        sb.append(" platform=")
        sb.append(network)
        sb.append(" unitId=")
        sb.append(unitId)
        sb.append("}\t")
        return sb.toString()
    }

    fun reportLoadStart() {
        AdLog.log(AdPlaceConfig.tagFor(place), buildLogMessage("Load start"))
        loadListener?.onStart()
    }

    /**
     * loaded and loadedTime are set before the listener runs, so the listener already sees a ready
     * ad.
     */
    fun reportSuccess() {
        loaded = true
        loadedTime = System.currentTimeMillis()
        AdLog.log(AdPlaceConfig.tagFor(place), buildLogMessage("Success"))
        loadListener?.onLoaded(this, false)
    }

    fun reportFailure(code: String, msg: String) {
        // Cleared before logging and notifying, so a failed reload leaves no earlier loaded state
        // behind.
        loaded = false
        val message = StringBuilder(buildLogMessage("Failed"))
        message.append(" code = ")
        message.append(code)
        message.append(", msg = ")
        message.append(msg)
        AdLog.log(AdPlaceConfig.tagFor(place), message.toString())
        loadListener?.onFailure(code)
    }

    fun reportClick() {
        val place: String = place!!
        val platform: String = config!!.adSourceName
        Logger.log("global on ad clicked log place = $place, platform = $platform")
        // Per-source click count is read, incremented and written back under
        // "key_cur_click_count_<source>", and the click time is stored on the monotonic
        // elapsedRealtime clock, which wall-clock changes do not affect.
        val curClickCount = AdUtils.getCurClickCount(platform) + 1
        AdPrefs.getInstance().putInt(curClickCount, "key_cur_click_count_" + platform)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        AdPrefs.getInstance().prefs.edit().putLong(tfhAbHUqi.wBLUljzfCN + platform, elapsedRealtime).apply()
        AdLog.log("[CLICK_GUARD]", "ads guard k = key_cur_click_count_" + platform + "" + curClickCount)
        AdLog.log(AdPlaceConfig.tagFor(place), buildLogMessage("Click"))
        // The show listener is told before the click listener.
        showListener?.onAdClicked()
        clickListener?.onAdClicked()
    }

    fun reportShow() {
        // With config set, the key gains "_<placeIndex>", matching the key that setPlatformIndex
        // reads, so each show advances that rotation by one.
        var placeKey = place
        if (config != null) {
            try {
                placeKey = place + "_" + placeIndex
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val key = "key_ad_place_prefix_${placeKey!!}"
        val oldCount = AdPrefs.getInstance().getInt(key, 0)
        AdPrefs.getInstance().putInt(oldCount + 1, key)
        val place = place
        val platform = config!!.adSourceName
        place!!
        Logger.log("global on ad showed log place = $place, platform = $platform")
        // The flag is written before the event is sent, so first_show_ads fires at most once per
        // stored preferences; its country comes from telephony, else from the default locale.
        val shown = AdPrefs.getInstance().getBoolean(PrefKeys.FIRST_SHOW_KEY, false)
        if (!shown) {
            AdPrefs.getInstance().putBoolean(PrefKeys.FIRST_SHOW_KEY, true, true)
            val bundle = Bundle()
            bundle.putString("place", place)
            bundle.putString("platform", platform)
            Logger.log("global fire ev = first_show_ads")
            val telephonyCountry: String? = getTelephonyCountry()
            bundle.putString("key_country", if (TextUtils.isEmpty(telephonyCountry)) Locale.getDefault().country else telephonyCountry)
            bundle.putString("key_lang", Locale.getDefault().language)
            FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent("first_show_ads", bundle)
        }
        // Unlike first_show_ads, the revenue event is logged on every show.
        val revenueBundle = Bundle()
        revenueBundle.putString("currency", currency)
        revenueBundle.putLong("value", revenue)
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent("key_ads_show_revenue", revenueBundle)
        try {
            val params = LinkedHashMap<String, String>()
            params["currency"] = currency
            params.put("values", revenue.toString())
            params.put("lang", Locale.getDefault().language)
            params.put("timezone", TimeZone.getDefault().id)
            params.put("country", UserLocale.country())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AdLog.log(AdPlaceConfig.tagFor(place), buildLogMessage("Show"))
        showListener?.onAdShown()
    }

    // Two-letter country code from the network, or from the SIM if the network gives none.
    private fun getTelephonyCountry(): String? {
        // CDMA phones skip straight to the SIM value. Only two-letter codes are kept, and they are
        // uppercased with Locale.ENGLISH so the result does not depend on the device locale.
        var networkCountry: String? = null
        try {
            val telephonyManager = AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (telephonyManager != null && telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                val networkCountryIso = telephonyManager.networkCountryIso
                if (!TextUtils.isEmpty(networkCountryIso) && networkCountryIso.length == 2) {
                    networkCountry = networkCountryIso.uppercase(Locale.ENGLISH)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            networkCountry = null
        }
        if (!TextUtils.isEmpty(networkCountry)) {
            return networkCountry
        }
        // SIM fallback; returns null when neither source gives two letters, and reportShow then
        // uses the default locale's country.
        var simCountry: String? = null
        try {
            val telephonyManager = AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (telephonyManager != null) {
                val simCountryIso = telephonyManager.simCountryIso
                if (!TextUtils.isEmpty(simCountryIso) && simCountryIso.length == 2) {
                    simCountry = simCountryIso.uppercase(Locale.ENGLISH)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return simCountry
    }

    /**
     * Unlike the other report methods, this notifies the listener before logging.
     */
    fun reportShowFailure(code: String, msg: String) {
        showListener?.onShowFailed(code)
        AdLog.log(AdPlaceConfig.tagFor(place), buildLogMessage("Show") + " failed code = " + code + ", msg = " + msg)
    }

    /**
     * Only notifies; loaded and loadedTime stay as they were.
     */
    fun reportClose() {
        showListener?.onAdClosed()
    }

    /**
     * Logs only; no listener is called.
     */
    fun onRewarded() {
        AdLog.log(AdPlaceConfig.tagFor(place), buildLogMessage("Rewarded"))
    }

    abstract fun load()

    abstract fun showOnActivity(activity: Activity): Boolean

    abstract fun show(container: ViewGroup, theme: Int, fullScreen: Boolean, options: AdShowOptions): Boolean

    /**
     * Readiness is left to each subclass; this class only sets the loaded flag and never reads it.
     */
    abstract fun isReady(): Boolean

    /**
     * Does nothing when wrapper is null; otherwise holder.owner must be an AdWrapper or the cast
     * throws, and wrapper itself is left set.
     */
    fun destroy() {
        val holder = wrapper
        if (holder != null) {
            (holder.owner as AdWrapper).release()
        }
    }
}
