/*
 * Feeds ShakeDetector two accelerometer events. The first has 2.2 g on a single axis and calls no
 * shake. The second, 1.5 g and 2 g on two axes, has a vector length of 2.5 g and calls onShake
 * once. The 2.3 g limit in the test name lies between these two values.
 */
package sensors

import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeDetectorTest {
    @Test
    fun callsOnShakeOnlyAbove2point3G() {
        var shakes = 0
        val detector = ShakeDetector().apply {
            callback = object : ShakeDetector.ShakeCallback { override fun onShake() { shakes++ } }
        }
        val g = SensorManager.GRAVITY_EARTH
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, 0f, 2.2f * g)).build())
        assertEquals(0, shakes)
        detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(1.5f * g, 0f, 2f * g)).build())
        assertEquals(1, shakes)
    }
}
