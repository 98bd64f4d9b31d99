/*
 * Polls a condition for tests, running the Robolectric main looper's pending tasks before each
 * check and sleeping 10 ms between tries.
 */
package testing

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main thread until check holds, for ten seconds at most. */
fun idleUntil(check: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(10)
    }
    fail("condition not reached")
}
