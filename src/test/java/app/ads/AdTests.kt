/*
 * Gives each ad test the same start. reset stores a config, reloads AdManager, and then empties
 * its ads, loading flags and scripted network answers. until steps the main looper until a
 * condition holds.
 */
package app.ads

import adnetwork.AdNetwork
import android.os.Looper
import common.AdPrefs
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Shared steps of the ad tests: a stored config, a fresh AdManager, waiting on the main thread. */
object AdTests {
    val sampleConfig: String = AdTests::class.java.getResource("/ads_config.json")!!.readText()

    // the sample config with no place kept loaded, so that only a test's own loads fill the cache
    private val uncachedConfig = sampleConfig.replace("\"cacheCount\": 1", "\"cacheCount\": 0")

    /** Stores the config and has AdManager read it, with no ads, loads or network answers left. */
    fun reset(config: String = uncachedConfig) {
        val manager = AdManager.getInstance() // made first, so that only the reload below reads the config
        AdPrefs.getInstance().putString("key_ads_config", config)
        manager.reload()
        manager.ads.clear()
        // Flags are cleared for each configured place, so a place left busy by an earlier test no
        // longer refuses loads.
        manager.config().adPlaces.forEach { manager.setLoading(it, false) }
        AdNetwork.answers.clear()
    }

    /** Runs the main thread (its clock too, 50 ms a turn) until check holds. */
    fun until(check: () -> Boolean) {
        // Allows at most 400 turns, which is 20 s of looper time before the test fails.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return
            Thread.sleep(5)
        }
        fail("condition not reached")
    }
}
