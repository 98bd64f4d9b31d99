/*
 * Checks that each report filter accepts only its own prefix followed by a number and a final
 * .json. An empty number, anything after .json and other prefixes are all rejected.
 */
package app.report

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class LogFiltersTest {
    private val names = arrayOf("anr_log_42.json", "analysis_log_7.json", "anr_log_.json", "anr_log_1.json.tmp", "crash_log_3.json")

    @Test
    fun filtersPickTheirOwnNumberedReports() {
        assertEquals(listOf("anr_log_42.json"), names.filter { AnrLogFilter().accept(File("."), it) })
        assertEquals(listOf("analysis_log_7.json"), names.filter { AnalysisLogFilter().accept(File("."), it) })
    }
}
