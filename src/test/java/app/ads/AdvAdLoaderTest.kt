/*
 * Checks that AdUtils.createLoader picks a BidingAdLoader under the default locale but an
 * AdvAdLoader under a Russian-Russia locale. It then checks that the AdvAdLoader reports start and
 * then -100 when the network never answers within the 1 s timeout, leaving the place no longer
 * loading.
 */
package app.ads

import ads2.AdBase
import adnetwork.AdNetwork
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdvAdLoaderTest {
    @Test
    fun inRussiaALoadThatDoesNotFinishInTimeGivesMinus100() {
        AdTests.reset()
        val locale = Locale.getDefault()
        assertTrue(AdUtils.createLoader() is BidingAdLoader)
        Locale.setDefault(Locale("ru", "RU"))
        // Restoring the locale in finally keeps later tests on the default loader even if
        // createLoader throws.
        val loader = try {
            AdUtils.createLoader()
        } finally {
            Locale.setDefault(locale)
        }
        assertTrue(loader is AdvAdLoader)

        // NO_ANSWER leaves the unit's load unanswered, so only the timeout can end it.
        AdNetwork.answers["unit_enter"] = AdNetwork.NO_ANSWER
        val events = mutableListOf<String>()
        loader.load(RuntimeEnvironment.getApplication(), "enter", false, 1_000, object : AdLoadListener {
            override fun onStart() {
                events += "start"
            }

            override fun onLoaded(ad: AdBase, reused: Boolean) {
                events += "loaded"
            }

            override fun onFailure(code: String) {
                events += "failed $code"
            }
        })
        AdTests.until { events.size == 2 }
        assertEquals(listOf("start", "failed -100"), events)
        assertFalse(AdManager.getInstance().isLoading(AdManager.getInstance().getAdPlace("enter")))
    }
}
