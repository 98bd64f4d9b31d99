/*
 * Checks the start screen's path: the ads config cache, the permission request that leads to the
 * chat screen, the start ad on return to the foreground, and the choice and timeout of the start
 * ad. The config route of StandInServer is wrapped so that every fetch is counted. cache stores a
 * config with a timestamp aged by the given minutes. start builds StartActivity and idles until it
 * asks for a permission, which happens only after the config step is done.
 */
package com.ai.chat.bot.aichat.start

import adnetwork.AdNetwork
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdManager
import app.ads.AdRequest
import app.ads.AdTests
import billing2.BillingManager
import com.ai.assistant.powerful.chat.bot.audience.nativeads.full.NativeIntAd
import com.ai.chat.bot.aichat.app.App
import com.ai.chat.bot.aichat.main.ui.chat.activity.ChatSimpleActivity
import com.android.billingclient.api.Purchase
import common.AdPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import standin.StandInServer
import testing.idleUntil
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    private val server = StandInServer()
    /**
     * The served config, which the tests compare with what ends up stored.
     */
    private val served = File("stubs/server/ads_config.json").readText()
    private val prefs = AdPrefs.getInstance().prefs
    private val fetches = AtomicInteger()
    /**
     * The original handler is kept so the wrapper can count a fetch and then delegate to it.
     */
    private val serve = server.routes["/ads/config"]!!

    init {
        // Runs once per test instance, so every test counts from zero.
        server.routes["/ads/config"] = { fetches.incrementAndGet(); serve(it) }
    }

    @After
    fun tearDown() = server.close()

    /**
     * The timestamp is the current time minus the age, so an age of 5 stores a time 300000 ms in
     * the past. commit writes synchronously, so the values are in place before the activity
     * starts.
     */
    private fun cache(config: String, ageMinutes: Long) = prefs.edit()
        .putString("key_ads_config", config)
        .putLong("key_ads_config_cache_ms", System.currentTimeMillis() - ageMinutes * 60_000).commit()

    /** Starts the start screen and waits until the config is done and the permission is asked for. */
    private fun start(): Pair<StartActivity, ShadowActivity.PermissionsRequest> {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        idleUntil { shadowOf(activity).lastRequestedPermission != null }
        return activity to shadowOf(activity).lastRequestedPermission
    }

    private fun configFetches() = fetches.get()

    @Test
    fun freshCacheSkipsTheFetchAndTheStartPathReachesTheChatScreen() {
        // An age of 0 counts as fresh, so no fetch happens.
        cache(served, 0)
        val (activity, request) = start()
        assertEquals(0, configFetches())
        // Granting the permission makes the start screen open ChatSimpleActivity and finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(ChatSimpleActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun staleOrUnreadableCacheIsFetchedAndStored() {
        // A config five minutes old counts as stale, and "{bad" counts as unreadable even when
        // fresh; both lead to a fetch.
        for ((config, age) in listOf(served to 5L, "{bad" to 0L)) {
            cache(config, age)
            // The interval is removed so its value must come from the fetched config.
            prefs.edit().remove("key_ads_interval").commit()
            start()
            assertEquals(served, prefs.getString("key_ads_config", ""))
            // The interval of 2 and the 20 default credits come from the served file.
            assertEquals(2, prefs.getInt("key_ads_interval", -1))
            assertEquals(20, prefs.getInt("key_default_credits", -1))
        }
        // Each round fetched exactly once.
        assertEquals(2, configFetches())
    }

    @Test
    fun failedFetchKeepsTheOldCache() {
        server.routes["/ads/config"] = { fetches.incrementAndGet(); StandInServer.Reply(500, "") }
        // A stale cache forces a fetch, which fails with status 500.
        cache("{\"ads\":[]}", 5)
        start()
        assertEquals(1, configFetches())
        // The stale config survives the failed fetch unchanged.
        assertEquals("{\"ads\":[]}", prefs.getString("key_ads_config", ""))
    }

    @Test
    fun returnToTheForegroundLoadsTheStartAdUnlessOnTheStartScreenOrPaid() {
        val app = RuntimeEnvironment.getApplication() as App
        // A plain activity, built but not created, stands as the foreground screen.
        val screen = Robolectric.buildActivity(Activity::class.java).get()
        app.startedActivity = screen
        // onStart is called directly, as on a return to the foreground, with the started screen as
        // the context.
        app.onStart(ProcessLifecycleOwner.get())
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(StartActivity::class.java.name, intent.component!!.className)
        assertEquals("action_loading", intent.getStringExtra("bundle_key_action"))

        val startScreen = Robolectric.buildActivity(StartActivity::class.java).get()
        app.startedActivity = startScreen
        app.onStart(ProcessLifecycleOwner.get())
        // Nothing is started while the start screen itself is in front.
        assertNull(shadowOf(startScreen).nextStartedActivity)

        // A subscription with purchaseState 1 counts as paid. The empty query at the end clears it
        // so the shared BillingManager does not carry it into other tests.
        BillingManager.getInstance().onPurchasesQueried("subs", listOf(Purchase("{\"purchaseState\":1}", "")))
        app.startedActivity = screen
        app.onStart(ProcessLifecycleOwner.get())
        assertNull(shadowOf(screen).nextStartedActivity)
        BillingManager.getInstance().onPurchasesQueried("subs", emptyList())
    }

    @Test
    fun startAdShowsTheHighestRevenueAdOrEndsTheScreenAfterTheLoadTimeout() {
        // Builds a "start" placement with one native source for the given unit id.
        fun place(unit: String) = """{"adPlaceID": "start", "adStatus": 1, "adSources": [{"adStatus": 1, "adFormatType": "native", "adSourceName": "admob", "adPlaceID": "$unit"}]}"""
        // The same placement appears in both lists with different units.
        val config = """{"ads": [${place("unit_start")}], "bid_ads": [${place("bid_start")}]}"""
        fun open(action: String) = Robolectric.buildActivity(StartActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), StartActivity::class.java).putExtra("bundle_key_action", action)).setup().get()
        val manager = AdManager.getInstance()
        AdTests.reset(config)
        AdNetwork.answers["unit_start"] = 3
        AdNetwork.answers["bid_start"] = 9
        // Loads one ad from each place, waiting each time until the cache has grown by one.
        for (place in listOf(manager.getAdPlace("start")!!, manager.findAdPlace("start")!!)) { // revenue 3, then 9
            val cached = manager.ads.size + 1
            AdRequest(RuntimeEnvironment.getApplication(), place, false).load()
            AdTests.until { manager.ads.size == cached }
        }
        // Showing a cached ad picks the bid ad, which earned 9 against 3.
        assertEquals("bid_start", shadowOf(open("action_show_cache_ad")).nextStartedActivity.getStringExtra("ad_placement_id"))
        // With the cache emptied, action_loading loads an ad itself and then starts NativeIntAd.
        manager.ads.clear()
        val loaded = open("action_loading")
        AdTests.until { shadowOf(loaded).peekNextStartedActivity() != null }
        assertEquals(NativeIntAd::class.java.name, shadowOf(loaded).nextStartedActivity.component!!.className)

        AdTests.reset(config)
        // Neither unit answers, so the screen must give up on its own.
        AdNetwork.answers["unit_start"] = AdNetwork.NO_ANSWER
        AdNetwork.answers["bid_start"] = AdNetwork.NO_ANSWER
        val begun = SystemClock.uptimeMillis()
        val waiting = open("action_loading")
        AdTests.until { waiting.isFinishing }
        // The screen finished no earlier than the timeout, measured on the uptime clock.
        assertTrue(SystemClock.uptimeMillis() - begun >= StartActivity.START_AD_TIMEOUT_MS)
    }
}
