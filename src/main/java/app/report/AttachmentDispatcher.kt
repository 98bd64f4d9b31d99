/*
 * Serves several callback roles from one class, and the caller decides which role it uses. It
 * parses a JSON object into a ReportFile, builds bundle-backed objects, and validates lists and
 * single values. For single values, the constructor's variant chooses the rule. Its e hook starts
 * report monitoring once per process, guarded by a lock and an atomic flag.
 */
package app.report

import android.os.Bundle
import android.util.Base64
import android.util.JsonReader
import com.facebook.internal.t_2
import com.yandex.mobile.ads.impl.ri_2
import com.yandex.mobile.ads.impl.x4_2
import java.util.concurrent.TimeUnit
import media.BundleConvertible
import monitor.MonitorManager
import monitor.PeriodicWatcher
import reportjson.ReportJsonParser
import reportmodel.ReportFile
import safety.SafeRunner
import sdk.SdkSettings
import selection.BundleParams
import validation.ListValidator
import validation.ValueValidator

// variant selects which check isValidValue applies
class AttachmentDispatcher(private val variant: Int) : t_2.a_2, BundleConvertible.Creator, ReportJsonParser.ObjectParser, ValueValidator, ListValidator, ri_2.a_2 {
    /**
     * Reads the object's keys in any order and skips unknown keys. The body is decoded with Base64
     * flag 2 (NO_WRAP), so the text must carry no line breaks.
     */
    override fun parse(reader: JsonReader): Any? {
        var filename: String? = null
        var contents: ByteArray? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "filename" -> filename =
                    reader.nextString() ?: throw NullPointerException("Null filename")

                "contents" -> contents =
                    Base64.decode(reader.nextString(), 2) ?: throw NullPointerException("Null contents")
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Lists every absent field so that one exception names all of them. For example, an object
        // with neither key fails with "Missing required properties: filename contents".
        var missing = ""
        if (filename == null) {
            missing += " filename"
        }
        if (contents == null) {
            missing += " contents"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return ReportFile(filename, contents)
    }

    /**
     * An empty list is invalid, and any list with one or more elements is valid.
     */
    override fun isValid(list: List<*>): Boolean {
        return list.size >= 1
    }

    override fun fromBundle(bundle: Bundle): BundleConvertible {
        return BundleParams.Parameters(BundleParams.Parameters.Builder(bundle))
    }

    override fun fromBundle_2(bundle: Bundle): ri_2 {
        return x4_2.a_2.b(bundle)
    }

    /**
     * Variants 5, 6 and 8 expect a Long that is zero or more. Every other variant expects a Double
     * between 0.0 and 1.0 inclusive. For example, variant 3 accepts 0.5 and rejects 1.2. A value
     * of the wrong type throws ClassCastException instead of returning false.
     */
    override fun isValidValue(value: Any): Boolean {
        return when (variant) {
            5 -> value as Long >= 0L
            6 -> value as Long >= 0L
            8 -> value as Long >= 0L
            else -> value as Double in 0.0..1.0
        }
    }

    /**
     * Does nothing when enabled is false.
     */
    override fun e(enabled: Boolean) {
        if (enabled) {
            // Runs once: handles stored data and schedules the watcher every 500 ms
            synchronized(MonitorManager::class.java) {
                if (!SafeRunner.isDisabled(MonitorManager::class.java)) {
                    try {
                        // getAndSet returns the previous flag, so only the first call sees false
                        // and does the setup. Later calls skip it, even from other threads.
                        if (!MonitorManager.started.getAndSet(true)) {
                            if (SdkSettings.isEnabled()) {
                                MonitorManager.sendStoredReports()
                            }
                            if (!SafeRunner.isDisabled(PeriodicWatcher::class.java)) {
                                try {
                                    // The first check runs immediately. Each later check starts
                                    // 500 ms after the previous one finishes, so slow checks never
                                    // overlap.
                                    PeriodicWatcher.scheduler.scheduleWithFixedDelay(PeriodicWatcher.checkTask, 0L, 500, TimeUnit.MILLISECONDS)
                                } catch (e: Throwable) {
                                    SafeRunner.handleThrowable(PeriodicWatcher::class.java, e)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // Any failure is passed to SafeRunner for that class instead of reaching
                        // the caller.
                        SafeRunner.handleThrowable(MonitorManager::class.java, e)
                    }
                }
            }
        }
    }
}
