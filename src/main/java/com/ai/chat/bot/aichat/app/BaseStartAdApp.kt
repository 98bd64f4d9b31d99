/*
 * Tracks which activity is in front and, when the whole app returns to the foreground, shows an ad
 * from the "start" place. The activity lifecycle callbacks keep startedActivity and the ad
 * manager's currentActivity pointing at the latest activity, and clear them when that activity is
 * destroyed. The process lifecycle observer's onStart then uses startedActivity. Unless ads are
 * blocked, the user has purchases or StartActivity is in front, it shows a cached open-format ad
 * at once. Otherwise it opens StartActivity with an action extra, either to show another cached ad
 * or to load one.
 */
package com.ai.chat.bot.aichat.app

import adconfig.AdConfig
import adconfig.AdPlaceConfig
import ads2.AdBase
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ai.chat.bot.aichat.start.StartActivity
import app.ads.AdManager
import app.logging.AdLog
import billing2.BillingManager
import logging.Logger
import v3.BaseApplication

abstract class BaseStartAdApp: BaseApplication(), Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

    /**
     * Last activity to reach onActivityStarted, used by onStart as the screen to show an ad on or
     * to launch from. It is null until the first activity starts, and again after that activity is
     * destroyed.
     */
    var startedActivity: Activity? = null

    /**
     * Setting currentActivity at creation gives the ad manager an activity even before the first
     * resume.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val manager = AdManager.getInstance()
        Logger.log("cur resumed ac = ${activity.javaClass.simpleName}")
        manager.currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        val manager = AdManager.getInstance()
        Logger.log("cur resumed ac = ${activity.javaClass.simpleName}")
        manager.currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity checks clear a reference only when the destroyed activity is the one held,
        // so destroying an older activity keeps a newer one's reference.
        if (startedActivity === activity) startedActivity = null
        val manager = AdManager.getInstance()
        if (manager.currentActivity === activity) manager.currentActivity = null
    }

    override fun onCreate() {
        super<BaseApplication>.onCreate()
        // Both registrations are needed: without the activity callbacks, startedActivity stays
        // null and onStart never shows anything.
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * ProcessLifecycleOwner calls this once when the app as a whole comes to the foreground, not
     * for each activity.
     */
    override fun onStart(owner: LifecycleOwner) {
        // 应用进入前台时触发
        startedActivity?.let {
            val isPremium = BillingManager.getInstance().hasPurchases()
            // Comparing the simple class name keeps this path off when the start screen itself is
            // in front.
            if (!AdManager.getInstance().isBlocked
                && it.javaClass.simpleName != "StartActivity"
                && !isPremium
                ) {
                val startPlace: AdPlaceConfig? = AdManager.getInstance().getAdPlace("start")
                // A missing place config counts as disabled.
                val adValid: Boolean =
                    if (startPlace != null) AdManager.getInstance().isAdPlaceEnabled(startPlace) else false
                val cachedAd: AdBase? = if (adValid) {
                    try {
                        val placeConfig: AdPlaceConfig? =
                            AdManager.getInstance().getAdPlace("start")
                        // A cacheCount of 0 skips the cache lookup. Any exception here yields
                        // null, which leads to the loading path.
                        if (placeConfig != null && placeConfig.cacheCount != 0) {
                            AdManager.getInstance().getCachedAd("start")
                                ?.also {
                                    Logger.log("adPlaceId = start has valid cache ads.")
                                }
                        } else null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
                if (cachedAd != null) {
                    val adConfig: AdConfig? = cachedAd.config
                    // TextUtils.equals treats a null adFormatType as not equal, so such ads go to
                    // StartActivity.
                    if (adConfig != null && TextUtils.equals(adConfig.adFormatType, "open")) {
                        // 缓存的是开屏广告，直接展示
                        AdLog.log("open ad on start show cache open ad")
                        cachedAd.showOnActivity(it)
                    } else {
                        // 其他缓存广告到启动页展示
                        AdLog.log("open ad on start show cache int or native ad")
                        val intent = Intent(it, StartActivity::class.java)
                        // This extra marks the cached-ad case, while "action_loading" below marks
                        // the case with nothing cached.
                        intent.putExtra("bundle_key_action", "action_show_cache_ad")
                        it.startActivity(intent)
                    }
                } else {
                    // 没有缓存广告，到启动页加载
                    AdLog.log("open ad on start loading ac")
                    val intent = Intent(it, StartActivity::class.java)
                    intent.putExtra("bundle_key_action", "action_loading")
                    it.startActivity(intent)
                }
            }
        }
    }
}
