/*
 * Serves the same callback roles as its sibling dispatcher, with different behaviour. Parsing is
 * delegated to ReportJsonParser. The bundle is turned into a Playback command set. Its e hook
 * gathers stored error report files, orders them, and sends a batch under "error_reports". The
 * send callback receives the full list of reports.
 */
package app.report

import android.os.Bundle
import android.util.JsonReader
import android.util.SparseBooleanArray
import androidx.activity.AppHelpers
import com.facebook.internal.f1_2
import com.facebook.internal.t_2
import com.yandex.mobile.ads.impl.ri_2
import com.yandex.mobile.ads.impl.x4_2
import errorreport.ErrorReport
import errorreport.ErrorReportComparator
import errorreport.ErrorReportFilter
import errorreport.ErrorReportSendCallback
import java.io.File
import java.util.ArrayList
import media.BundleConvertible
import media.Playback
import mediautil.BooleanFlags
import org.json.JSONArray
import reportjson.ReportJsonParser
import sdk.SdkSettings
import validation.ListValidator
import validation.ValueValidator

// variant selects which check isValidValue applies
class ReportDispatcher(private val variant: Int) : t_2.a_2, BundleConvertible.Creator, ReportJsonParser.ObjectParser, ValueValidator, ListValidator, ri_2.a_2 {
    override fun parse(reader: JsonReader): Any {
        return ReportJsonParser.parseEntry(reader)
    }

    override fun fromBundle(bundle: Bundle): BundleConvertible {
        // A missing key gives the shared EMPTY set instead of a new object.
        val list: List<Int?>? = bundle.getIntegerArrayList(Playback.CommandSet.KEY_FLAGS)
        return if (list == null) {
            Playback.CommandSet.EMPTY
        } else {
            val flags = SparseBooleanArray()
            val size = list.size

            for (index in 0 until size) {
                // Each integer in the list becomes a set flag. For example, [1, 4] marks keys 1
                // and 4 as true. A null element throws at the non-null assertion.
                flags.append(list[index]!!, true)
            }

            Playback.CommandSet(BooleanFlags(flags))
        }
    }

    override fun fromBundle_2(bundle: Bundle): ri_2 {
        return x4_2.b(bundle)
    }

    override fun isValid(list: List<*>): Boolean {
        return list.size >= 1
    }

    /**
     * Variants 4 and 6 to 7 differ from the default. Variant 4 takes a Double in 0.0..1.0, and
     * variants 6 and 7 allow zero. Variant 5 and all others require a strictly positive Long, so
     * 0L passes for variant 6 but fails for variant 5.
     */
    override fun isValidValue(value: Any?): Boolean {
        return when (variant) {
            4 -> value as Double in 0.0..1.0
            5 -> value as Long > 0L
            6 -> value as Long >= 0L
            7 -> value as Long >= 0L
            else -> value as Long > 0L
        }
    }

    override fun e(enabled: Boolean) {
        // Runs only when enabled, when SdkSettings allows it, and when f1_2.z() is false.
        if (enabled && SdkSettings.isEnabled() && !f1_2.z()) {
            val list = ArrayList<ErrorReport>()
            val file = AppHelpers.d()
            val listFiles: Array<File> =
                if (file == null) arrayOf() else file.listFiles(ErrorReportFilter())
            val length = listFiles.size

            for (i in 0 until length) {
                val errorReport = ErrorReport(listFiles[i])
                // Files without a stack trace or a timestamp are left out of both the upload and
                // the list given to the callback.
                if (errorReport.stackTrace != null && errorReport.timestamp != null) {
                    list.add(errorReport)
                }
            }

            list.sortWith(ErrorReportComparator())
            val reportsJson = JSONArray()
            // at most 1000 reports are sent at once
            for (i in list.indices) {
                if (i >= 1000) {
                    break
                }
                reportsJson.put(list[i])
            }

            // The callback gets the whole sorted list, even when more than 1000 reports exist and
            // only the first 1000 are in the JSON.
            AppHelpers.l("error_reports", reportsJson, ErrorReportSendCallback(list))
        }
    }
}
