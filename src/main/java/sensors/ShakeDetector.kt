package sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import crashguard.CrashGuard
import kotlin.math.sqrt

/**
 * Simple shake gesture detector based on accelerometer acceleration magnitude.
 * The registered [callback] is told of each shake through [ShakeCallback.onShake].
 */
class ShakeDetector : SensorEventListener {
    interface ShakeCallback {
        fun onShake()
    }

    @JvmField
    var callback: ShakeCallback? = null

    // Tweak threshold according to sensitivity
    private val threshold = 2.3 // G-force like threshold

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashGuard.isBlocked(this)) {
            return
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashGuard.isBlocked(this)) {
            return
        }
        try {
            callback?.let { cb ->
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                // Acceleration magnitude in units of g
                val g = SensorManager.GRAVITY_EARTH
                val ax = (x / g).toDouble()
                val ay = (y / g).toDouble()
                val az = (z / g).toDouble()
                val magnitude = sqrt(ax * ax + ay * ay + az * az)
                if (magnitude > threshold) {
                    cb.onShake()
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
        }
    }
}
