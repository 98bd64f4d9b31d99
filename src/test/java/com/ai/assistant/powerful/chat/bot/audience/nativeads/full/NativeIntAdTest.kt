/*
 * Opens NativeIntAd with place and unit extras and checks when it closes at once and which close
 * control each close type shows. It also checks that the screen closes after the countdowns, that
 * back closes it only for a place with isBack 1, and that finishWithReward rewards only the reward
 * place. Each test resets AdManager and fills the cache through a real request before opening the
 * screen.
 */
package com.ai.assistant.powerful.chat.bot.audience.nativeads.full

import ads2.AdBase
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ads.AdManager
import app.ads.AdRequest
import app.ads.AdTests
import com.ai.chat.bot.aichat.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeIntAdTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager get() = AdManager.getInstance()

    @Before
    fun setUp() = AdTests.reset()

    private fun loaded(place: String): AdBase {
        // Loads through AdRequest and waits until the cache holds the ad, so the screen finds one
        // ready.
        AdRequest(app, manager.getAdPlace(place)!!, true).load()
        AdTests.until { manager.getCachedAd(place) != null }
        return manager.getCachedAd(place)!!
    }

    private fun open(place: String?, unit: String?): NativeIntAd {
        val intent = Intent(app, NativeIntAd::class.java).putExtra("ad_place_id", place).putExtra("ad_placement_id", unit)
        return Robolectric.buildActivity(NativeIntAd::class.java, intent).setup().get()
    }

    /**
     * The ad's place and its config's unit id are the extras the screen uses to look up the ad.
     */
    private fun open(ad: AdBase) = open(ad.place, ad.config!!.adPlaceId)

    @Test
    fun missingIdsCloseIt() {
        assertTrue(open("enter", null).isFinishing)
        assertTrue(open(null, "unit_enter").isFinishing)
        assertTrue(open("enter", "unit_enter").isFinishing) // no loaded ad
    }

    @Test
    fun aLoadedAdIsShownWithTheCloseControlOfItsCloseType() {
        val controls = listOf(R.id.ad_native_close, R.id.ad_native_skip, R.id.ad_native_circle_progress_view)
        // Close types 0, 1 and 3 map to the close button, the skip label and the progress circle;
        // each case loads a fresh ad.
        for ((closeType, control) in listOf(0 to R.id.ad_native_close, 1 to R.id.ad_native_skip, 3 to R.id.ad_native_circle_progress_view)) {
            val ad = loaded("enter")
            ad.closeType = closeType
            val activity = open(ad)
            assertFalse(activity.isFinishing)
            // Opening the screen takes the ad out of the cache.
            assertFalse(ad in manager.ads)
            assertEquals("Sample ad", activity.findViewById<TextView>(R.id.ad_native_title)!!.text)
            // Exactly one of the three controls is visible in each case.
            assertEquals(listOf(control), controls.filter { activity.findViewById<View>(it)!!.visibility == View.VISIBLE })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) // the countdowns of 3 s end
            // After the countdowns, a click goes to the close listener installed when they ended
            // and finishes the screen.
            activity.findViewById<View>(control)!!.performClick()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun backClosesOnlyWithIsBack1() {
        val enter = open(loaded("enter"))
        // Back finishes the enter screen, whose place sets isBack 1, but leaves the reward screen
        // open.
        enter.onBackPressed()
        assertTrue(enter.isFinishing)
        val reward = open(loaded("reward"))
        reward.onBackPressed()
        assertFalse(reward.isFinishing)
    }

    @Test
    fun finishWithRewardRewardsPlaceReward() {
        val enter = open(loaded("enter"))
        enter.finishWithReward()
        assertTrue(enter.isFinishing)
        // Log lines accumulate across the test, so the enter screen must add none before the
        // reward place adds exactly one.
        assertEquals(0, ShadowLog.getLogsForTag("AdLog").count { it.msg.contains("Rewarded") })
        val reward = open(loaded("reward"))
        reward.finishWithReward()
        assertTrue(reward.isFinishing)
        assertEquals(1, ShadowLog.getLogsForTag("AdLog").count { it.msg.contains("Rewarded") })
        // The reward also sends one ads_reward analytics event.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("ads_reward ") })
    }
}
