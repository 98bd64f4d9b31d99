/*
 * Exercises BidingAdLoader for the enter place against scripted network answers: a place already
 * loading, an ad already cached, a bid unit and a fallback unit loading side by side, and both
 * units failing. The shared listener records start, loaded with its reused flag, and failure
 * codes. load() clears the record and waits for exactly two events.
 */
package app.ads

import ads2.AdBase
import adnetwork.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BidingAdLoaderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches whatever AdManager instance is current at that moment.
     */
    private val manager get() = AdManager.getInstance()
    private val events = mutableListOf<String>()
    private var loaded: AdBase? = null
    private val listener = object : AdLoadListener {
        override fun onStart() {
            events += "start"
        }

        override fun onLoaded(ad: AdBase, reused: Boolean) {
            loaded = ad
            events += "loaded $reused"
        }

        override fun onFailure(code: String) {
            events += "failed $code"
        }
    }

    /**
     * Each test starts from the uncached config, so every ad comes from that test's own loads.
     */
    @Before
    fun setUp() = AdTests.reset()

    private fun load(): List<String> {
        events.clear()
        BidingAdLoader().load(context, "enter", false, 60_000, listener)
        AdTests.until { events.size == 2 }
        return events
    }

    @Test
    fun busyPlaceFailsWithoutStart() {
        manager.setLoading(manager.findAdPlace("enter"), true)
        BidingAdLoader().load(context, "enter", false, 60_000, listener)
        // Checked without waiting: -110 arrives synchronously and onStart is never called.
        assertEquals(listOf("failed -110"), events)
    }

    @Test
    fun cachedAdComesBackAtOnce() {
        AdRequest(context, manager.getAdPlace("enter")!!, true).load()
        AdTests.until { manager.ads.isNotEmpty() }
        BidingAdLoader().load(context, "enter", false, 60_000, listener)
        // The cached ad is handed over with reused true, without any looper turn.
        assertEquals(listOf("start", "loaded true"), events)
        assertSame(manager.ads.single(), loaded)
    }

    @Test
    fun primaryAndFallbackLoadTogetherAndTheHigherRevenueWins() {
        // With revenues 5 and 7 the fallback unit earns more, so it wins, and both loaded ads stay
        // in the cache.
        AdNetwork.answers["bid_enter"] = 5
        AdNetwork.answers["unit_enter"] = 7
        assertEquals(listOf("start", "loaded false"), load())
        assertEquals("unit_enter", loaded!!.unitId)
        assertEquals(2, manager.ads.size)
        assertFalse(manager.isLoading(manager.findAdPlace("enter")))

        manager.ads.clear()
        AdNetwork.answers["bid_enter"] = AdNetwork.NO_FILL
        AdNetwork.answers["unit_enter"] = 0 // a loaded fallback beats a failed primary of equal revenue
        assertEquals(listOf("start", "loaded false"), load())
        assertEquals("unit_enter", loaded!!.unitId)
    }

    @Test
    fun bothFailingGivesMinus100() {
        AdNetwork.answers["bid_enter"] = AdNetwork.NO_FILL
        AdNetwork.answers["unit_enter"] = AdNetwork.NO_FILL
        assertEquals(listOf("start", "failed -100"), load())
        assertFalse(manager.isLoading(manager.getAdPlace("enter")))
    }
}
