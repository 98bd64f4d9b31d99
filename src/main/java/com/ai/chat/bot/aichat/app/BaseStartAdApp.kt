package com.ai.chat.bot.aichat.app

import aj.Logger
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ai.chat.bot.aichat.start.StartActivity
import ig.AdLog
import i8.AdManager
import j8.CachedAd
import p3.PremiumManager
import p8.AdCacheInfo
import p8.AdInfo
import v3.BaseApplication

abstract class BaseStartAdApp: BaseApplication(), Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

    var startedActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val manager = AdManager.getInstance()
        Logger.l("cur resumed ac = ${activity.javaClass.simpleName}")
        manager.currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        val manager = AdManager.getInstance()
        Logger.l("cur resumed ac = ${activity.javaClass.simpleName}")
        manager.currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        val instance = ProcessLifecycleOwner.get()
        instance.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // 应用进入前台时触发
        startedActivity?.let {
            val isPremium = PremiumManager.get().isPremium()
            if (!AdManager.getInstance().isBlocked
                && it.javaClass.simpleName != "StartActivity"
                && !isPremium
                ) {
                val cacheInfo: AdCacheInfo? = AdManager.getInstance().getCacheInfo("start")
                val adValid: Boolean =
                    if (cacheInfo != null) AdManager.getInstance().hasValidCache(cacheInfo) else false
                val cachedAd: CachedAd? = if (adValid) {
                    try {
                        val adCacheInfo: AdCacheInfo? =
                            AdManager.getInstance().getCacheInfo("start")
                        if (adCacheInfo != null && adCacheInfo.count != 0) {
                            AdManager.getInstance().getCachedAd("start")
                                ?.also {
                                    Logger.l("adPlaceId = start has valid cache ads.")
                                }
                        } else null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
                if (cachedAd != null) {
                    val adInfo: AdInfo? = cachedAd.adInfo
                    if (adInfo != null && TextUtils.equals(adInfo.type, "open")) {
                        // 缓存的是开屏广告，直接展示
                        AdLog.b("open ad on start show cache open ad")
                        cachedAd.show(it)
                    } else {
                        // 其他缓存广告到启动页展示
                        AdLog.b("open ad on start show cache int or native ad")
                        val intent = Intent(it, StartActivity::class.java)
                        intent.putExtra("bundle_key_action", "action_show_cache_ad")
                        it.startActivity(intent)
                    }
                } else {
                    // 没有缓存广告，到启动页加载
                    AdLog.b("open ad on start loading ac")
                    val intent = Intent(it, StartActivity::class.java)
                    intent.putExtra("bundle_key_action", "action_loading")
                    it.startActivity(intent)
                }
            }
        }
    }
}
