/*
 * Accepts file names of the form analysis_log_ followed by one or more digits, ending with json.
 */
package app.report

import java.io.File
import java.io.FilenameFilter
import java.util.regex.Pattern

class AnalysisLogFilter : FilenameFilter {
    override fun accept(dir: File?, name: String?): Boolean {
        return Pattern.compile(String.format("^%s[0-9]+.json$", "analysis_log_")).matcher(name)
            .matches()
    }
}
