/*
 * Builds a JSON object of the code, the elapsed milliseconds and the response flag, and sends it
 * as a qa_result event through Analytics.track.
 */
package androidx.room

import analytics.Analytics
import org.json.JSONObject

// The app's answer report (not a Room class).
object AnswerReport {
    // the answer's code (-1 no response, -2 unreadable), how long it took, whether a response came
    @JvmStatic
    fun track(code: Int, elapsedMs: Long, gotResponse: Boolean) {
        val props = JSONObject()
        props.put("code", code)
        props.put("time", elapsedMs)
        props.put("response", gotResponse)
        Analytics.track("qa_result", props)
    }
}
