/*
 * Checks that ReportUploadCallback deletes the report file named by its InstrumentData only when
 * the response has no error and success is the boolean true.
 */
package app.report

import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.ApiResponse

@RunWith(RobolectricTestRunner::class)
class ReportUploadCallbackTest {
    // uploads a report file and answers the upload with the given response
    private fun upload(error: String?, body: String): Boolean {
        // Writes the file under filesDir/report, the directory the callback deletes from.
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "report").apply { mkdirs() }
        val file = File(dir, "crash_1.json").apply { writeText("{}") }
        ReportUploadCallback(InstrumentData(file.name)).a(ApiResponse(error, JSONObject(body)))
        return file.exists()
    }

    @Test
    fun deletesTheReportOnlyAfterASuccessfulUpload() {
        assertFalse(upload(null, """{"success": true}"""))
        assertTrue(upload("server error", """{"success": true}"""))
        assertTrue(upload(null, """{"success": false}"""))
        // A string "maybe" counts as failure, so only a JSON boolean true deletes the file.
        assertTrue(upload(null, """{"success": "maybe"}"""))
    }
}
