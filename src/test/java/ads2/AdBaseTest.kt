/*
 * Robolectric tests of what an ad's reportShow and reportClick record: place show counts in
 * AdPrefs, a first-show flag, analytics events counted from the log, and the calls that reach its
 * listeners. Both tests use one native ad for the enter place with a fixed source name. Its show
 * and click listeners append to calls in the order they fire.
 */
package ads2

import adcallback.ClickListener
import adcallback.ShowListener
import adconfig.AdConfig
import app.ads.AdUtils
import common.AdPrefs
import constants.keys.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdBaseTest {
    private val calls = mutableListOf<String>()
    private val ad = NetworkNativeAd("enter", AdConfig().apply { adSourceName = "admob" }).apply {
        showListener = object : ShowListener {
            override fun onAdShown() {
                calls += "shown"
            }

            override fun onShowFailed(code: String) {
                calls += "failed"
            }

            override fun onAdClicked() {
                calls += "clicked"
            }

            override fun onAdClosed() {
                calls += "closed"
            }
        }
        clickListener = object : ClickListener {
            override fun onAdClicked() {
                calls += "click"
            }
        }
    }

    /**
     * Counts analytics log lines for one event; the trailing space stops a name from matching a
     * longer event name that starts with it.
     */
    private fun events(name: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("$name ") }

    @Test
    fun reportShowCountsAndFiresTheFirstShowEventOnce() {
        ad.reportShow()
        ad.reportShow()
        assertEquals(2, AdPrefs.getInstance().getInt("key_ad_place_prefix_enter_0", 0))
        assertTrue(AdPrefs.getInstance().getBoolean(PrefKeys.FIRST_SHOW_KEY, false))
        // first_show_ads fires once over both shows, while the revenue event fires once per show.
        assertEquals(listOf(1, 2), listOf(events("first_show_ads"), events("key_ads_show_revenue")))
        assertEquals(listOf("shown", "shown"), calls)
        // platform index 4 rotates by the place's show count: 2 shows pick platform 3
        ad.setPlatformIndex(4)
        assertEquals(3, ad.platformIndex)
    }

    @Test
    fun reportClickCountsTheNetworksClicks() {
        ad.reportClick()
        ad.reportClick()
        assertEquals(2, AdUtils.getCurClickCount("admob"))
        // Each click reaches the show listener before the click listener.
        assertEquals(listOf("clicked", "click", "clicked", "click"), calls)
    }
}
