/*
 * Checks on a background thread whether the stored ads config JSON is fresh enough and, if not,
 * fetches a new one with a 30-second limit. A fetched config is saved with its timestamp and split
 * into individual preference values, and then the ad manager is reloaded. The listener is notified
 * on the cache-hit return and, through finally, after any fetch attempt, so callers can wait on
 * onFinished for both paths.
 */
package app.config

import android.text.TextUtils
import androidx.lifecycle.y_2
import app.ads.AdManager
import app.callback.AdsListener
import app.config2.AdConfigParser
import app.logging.AdLog
import app.remote.ConfigFetchTask
import com.ai.chat.bot.aichat.start.StartActivity
import common.AdPrefs
import common.DateUtils
import json.JsonUtils
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.json.JSONObject
import s4.IMt.hrGk

class AdsConfigLoader(
    @JvmField val request: AdsRequest,
    callback: StartActivity.AdsConfigCallback,
) : Thread() {

    @JvmField val listener: AdsListener = callback

    override fun run() {
        super.run()
        val lastCacheTime = AdPrefs.getInstance().prefs.getLong("key_ads_config_cache_ms", -1L)
        val cacheConfig = AdPrefs.getInstance().prefs.getString("key_ads_config", "")
        // Age is measured in 60 000 ms units, so it is compared against the minutes setting below;
        // abs also treats a timestamp in the future as elapsed time.
        val cachedTime = abs(DateUtils.elapsed(60 * 1000, lastCacheTime))
        val cacheMinutes = y_2.d()
            .b("ads_cache_minutes")
        // Logs -1 as the limit when no fetch time has ever been stored.
        AdLog.log("[CACHE]", "ads config cache mins = ${if (lastCacheTime > 0) cacheMinutes else -1L}" + " cached time = $cachedTime")
        // Counts as cached data only if the string parses as JSON and holds a non-empty "ads"
        // array; a parse error yields false and forces a fetch.
        val hasData = try {
            if (!TextUtils.isEmpty(cacheConfig)) {
                val cachedJson = JSONObject(cacheConfig)
                cachedJson.optJSONArray("ads")?.let {
                    it.length() > 0
                } ?: false
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // The cached config is still fresh, so no fetch is needed
        if (hasData && lastCacheTime != -1L && cachedTime <= cacheMinutes) {
            listener.onFinished()
            return
        }
        try {
            val bizId = android.support.v4.media.BizId.get()
            val fetchTask = FutureTask(ConfigFetchTask(bizId, request.payload))
            // The fetch runs on its own thread so that get can give up after the timeout instead
            // of blocking indefinitely.
            Thread(fetchTask).start()
            var isFetchDone = false
            var config: String? = null
            val startTime = System.currentTimeMillis()
            try {
                // A timeout, an interrupt or an exception in the task lands in the catch below and
                // leaves isFetchDone false, so the old cache is kept.
                val callResult = fetchTask.get(30, TimeUnit.SECONDS)
                if (!TextUtils.isEmpty(callResult)) {
                    // The inner catch sets the same values, so a failure while logging does not
                    // throw away a config that was already fetched.
                    try {
                        AdLog.logJson(callResult!!)
                        isFetchDone = true
                        config = callResult
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isFetchDone = true
                        config = callResult
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val duration = System.currentTimeMillis() - startTime
            // Logged whether or not a config arrived; for example, 1500 ms prints "1.5s".
            AdLog.log("[CONFIG]", "ads load success consume time = ${duration.div(1000.0).toString() + "s"}")
            if (isFetchDone && !TextUtils.isEmpty(config)) {
                // The raw string and its time are saved before parsing. If parseAdConfig throws,
                // they stay saved, the remaining keys are not written, and reload is skipped.
                AdPrefs.getInstance().putString("key_ads_config", config!!)
                AdPrefs.getInstance().prefs.edit().putLong("key_ads_config_cache_ms", System.currentTimeMillis()).apply()
                val adsConfig = AdConfigParser.parseAdConfig(config)
                // putInt takes the value first and the key second.
                AdPrefs.getInstance().putInt(adsConfig.maxClick, "key_max_ad_clicks")
                AdPrefs.getInstance().putInt(adsConfig.adsIntervals, "key_ads_interval")
                AdPrefs.getInstance().putInt(adsConfig.defaultCredits, "key_default_credits")
                AdPrefs.getInstance().putInt(adsConfig.aiFriendCredits, "key_ai_friends_credits")
                AdPrefs.getInstance().putInt(adsConfig.aiFriendShow, "key_ai_friends_show")
                AdPrefs.getInstance().putInt(adsConfig.rewardCredits, hrGk.CHfomucRylk)
                AdPrefs.getInstance().putInt(adsConfig.adsStartSession, "key_ads_start_session")
                AdPrefs.getInstance().putInt(adsConfig.freeContext, "key_free_context")
                AdPrefs.getInstance().putInt(adsConfig.subPromote, "key_sub_promote")
                AdPrefs.getInstance().putString("key_sub_default", adsConfig.subDefault)
                AdPrefs.getInstance().putString("key_sub_list", JsonUtils.toJson(adsConfig.subList))
                AdPrefs.getInstance().putInt(adsConfig.queryTimeout, "key_query_timeout")
                AdPrefs.getInstance().putInt(adsConfig.minVersion, "key_min_version")
                AdPrefs.getInstance().putInt(adsConfig.suggestVersion, "key_suggest_version")
                // An empty content config leaves the previously stored value in place.
                if (!TextUtils.isEmpty(adsConfig.adsConfig)) {
                    AdPrefs.getInstance().putString("key_content_ads_config", adsConfig.adsConfig)
                }
            }
            // Also runs after a failed or timed-out fetch, using whatever the preferences already
            // hold.
            AdManager.getInstance().reload()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            listener.onFinished()
        }
    }
}
