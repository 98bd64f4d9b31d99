/*
 * Handles the response to a report upload. The local file named by instrumentData is deleted only
 * when the response has no error and its JSON says success is true.
 */
package app.report

import androidx.activity.AppHelpers
import com.facebook.GraphRequest
import org.json.JSONException
import sdk.ApiResponse

class ReportUploadCallback(private val instrumentData: InstrumentData) : GraphRequest.b_2 {
    override fun a(response: ApiResponse) {
        try {
            if (response.error == null) {
                // A missing JSON body gives null, and the file is kept. A body without the success
                // key throws JSONException, which is caught, and the file is also kept.
                val success = response.jsonObject?.getBoolean("success")
                if (success != null && success) {
                    AppHelpers.deleteReportFile(instrumentData.fileName)
                }
            }
        } catch (jsonException: JSONException) {
            // a malformed response is ignored
        }
    }
}
