/*
 * Drives RestoreActivity's order-id field and restore button against a local server. The server's
 * reactivateSubscription route records each request body, waits half a second, and then gives its
 * usual refusal. The tests check that blank or malformed ids are stopped before any request. For
 * valid ids they check the posted JSON, the progress view shown and then hidden, the failure
 * toast, and that no purchase is granted.
 */
package app.restore

import android.os.Looper
import android.view.View
import billing2.BillingManager
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.restore.RestoreActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import testing.idleUntil
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RestoreOrderTest {
    private val server = StandInServer()
    private val path = "/aichat/node/subscriptionApiHandler/reactivateSubscription"
    private val sent = CopyOnWriteArrayList<String>()
    /**
     * The route's own handler is captured here, before init replaces it, so the wrapper can still
     * answer with it.
     */
    private val refuse = server.routes[path]!!

    init {
        // The 500 ms sleep keeps the request in flight long enough for the test to see the
        // progress view visible.
        server.routes[path] = { sent += it; Thread.sleep(500); refuse(it) }
    }
    /**
     * Built after init, so the activity starts with the wrapped route already in place.
     */
    private val activity = Robolectric.buildActivity(RestoreActivity::class.java).setup().get()

    @After
    fun tearDown() = server.close()

    private fun restore(orderId: String) {
        activity.binding.etOrder.setText(orderId)
        activity.binding.btnRestore.performClick()
    }

    @Test
    fun blankOrMalformedOrderIdsAreRefusedBeforeAnyRequest() {
        restore("   ")
        assertEquals(activity.getString(R.string.restore_order_id_tips), ShadowToast.getTextOfLatestToast())
        restore("GPA.1234-5678")
        assertEquals(activity.getString(R.string.restore_order_id_valid_tips), ShadowToast.getTextOfLatestToast())
        assertTrue(sent.isEmpty())
    }

    @Test
    fun validOrderIdIsPostedAndTheRefusalShownWithNothingGranted() {
        // The second id ends in ..3, yet both post the same bare orderId, so that ending is cut
        // off before sending.
        for (orderId in listOf("GPA.1234-5678-9012-34567", "GPA.1234-5678-9012-34567..3")) {
            restore(orderId)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.VISIBLE, activity.binding.progress.visibility)
            idleUntil { ShadowToast.getLatestToast() != null }
            val sent = JSONObject(sent.last())
            assertEquals("com.ai.chat.bot.aichat", sent.getString("pk"))
            assertEquals("GPA.1234-5678-9012-34567", sent.getString("orderId"))
            assertTrue(sent.getString("uuid").isNotEmpty())
            assertTrue(sent.has("email"))
            assertEquals(View.GONE, activity.binding.progress.visibility)
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.restore_failed, "")))
            assertFalse(BillingManager.getInstance().hasPurchases())
            ShadowToast.reset()
        }
    }
}
