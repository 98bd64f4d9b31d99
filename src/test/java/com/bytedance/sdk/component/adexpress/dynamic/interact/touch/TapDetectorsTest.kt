/*
 * Checks TapDetector and SlopTapDetector on a 400 by 400 FrameLayout that holds a child of the
 * same size with a fixed id. touch builds a MotionEvent at coordinates relative to the container's
 * screen position and hands it straight to the listener. gesture sends a down, optionally sleeps,
 * then sends an up and returns the result for the up. Each detector takes the tap callback, a
 * distance and the container, and the looper is idled after each one is built.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.component.adexpress.dynamic.interact.TapCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TapDetectorsTest {
    private lateinit var container: FrameLayout
    private var taps = 0
    /**
     * Counts how many times a detector reported a tap.
     */
    private val callback = TapCallback { taps++ }

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        val target = View(activity).apply { id = 2097610746 }
        container.addView(target, FrameLayout.LayoutParams(400, 400))
        activity.setContentView(container, ViewGroup.LayoutParams(400, 400))
        // Idling lays out the views, so getLocationOnScreen returns their real position.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun touch(listener: View.OnTouchListener, action: Int, x: Float, y: Float): Boolean {
        // Adds the container's screen origin, so the x and y passed in are relative to the
        // container.
        val origin = IntArray(2).also { container.getLocationOnScreen(it) }
        val event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, origin[0] + x, origin[1] + y, 0)
        return listener.onTouch(container, event)
    }

    private fun gesture(listener: View.OnTouchListener, from: Pair<Float, Float>, to: Pair<Float, Float>, pauseMs: Long = 0): Boolean {
        touch(listener, MotionEvent.ACTION_DOWN, from.first, from.second)
        // A real sleep, because each event's time comes from the uptime clock.
        if (pauseMs > 0) Thread.sleep(pauseMs)
        return touch(listener, MotionEvent.ACTION_UP, to.first, to.second)
    }

    @Test
    fun tapDetectorFiresOnQuickTapOnlyInsideItsContainer() {
        val detector = TapDetector(callback, 10, container)
        shadowOf(Looper.getMainLooper()).idle()
        // A quick move of 2 by 1 pixels, within the slop of 10, counts as a tap.
        gesture(detector, 50f to 50f, 52f to 51f)
        assertEquals(1, taps)
        // a slow drag under the slop on one axis is no tap
        gesture(detector, 50f to 50f, 54f to 70f, pauseMs = 250)
        assertEquals(1, taps)
        // a release that went down outside the container is not consumed
        assertFalse(gesture(detector, 500f to 500f, 501f to 501f))
        assertEquals(1, taps)
        // a drag beyond the slop on both axes is a swipe
        gesture(detector, 50f to 50f, 150f to 150f)
        assertEquals(1, taps)
    }

    @Test
    fun slopTapDetectorFiresOnRightwardSwipeInsideTheTargetView() {
        val detector = SlopTapDetector(callback, 20, container)
        shadowOf(Looper.getMainLooper()).idle()
        // A slow drag of 100 right and 30 down fires.
        gesture(detector, 50f to 50f, 150f to 80f, pauseMs = 250)
        assertEquals(1, taps)
        // The same drag to the left does not fire.
        gesture(detector, 150f to 50f, 50f to 80f, pauseMs = 250)
        assertEquals(1, taps)
        // a quick horizontal swipe is a swipe: leftward gives nothing, rightward fires
        gesture(detector, 150f to 50f, 50f to 52f)
        assertEquals(1, taps)
        gesture(detector, 50f to 50f, 150f to 52f)
        assertEquals(2, taps)
    }
}
