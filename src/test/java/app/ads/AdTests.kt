package app.ads

import adnetwork.AdNetwork
import android.os.Looper
import common.AdPrefs
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Shared steps of the ad tests: the sample config, a fresh AdManager, waiting on the main thread. */
object AdTests {
    val sampleConfig: String = AdTests::class.java.getResource("/ads_config.json")!!.readText()

    fun reset() {
        AdPrefs.getInstance().putString("key_ads_config", sampleConfig)
        val manager = AdManager.getInstance()
        manager.reload()
        manager.ads.clear()
        manager.config().adPlaces.forEach { manager.setLoading(it, false) }
        AdNetwork.answers.clear()
    }

    /** Runs the main thread (its clock too, 50 ms a turn) until check holds. */
    fun until(check: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return
            Thread.sleep(5)
        }
        fail("condition not reached")
    }
}
