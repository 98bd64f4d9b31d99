/*
 * Builds the event's properties from one AnswerResult and sends them as qa_success.
 */
package tracking

import analytics.Analytics
import analytics.AnswerResult
import org.json.JSONObject

/** Reports an answered question to Analytics, as AskCallback reports a failed one. */
class AnswerTrackCoroutine(private val result: AnswerResult) {
    suspend operator fun invoke() {
        val props = JSONObject()
        props.put("mode", if (result.purchased) "pro" else "free")
        props.put("quota", result.quota)
        // Counts UTF-16 characters of the answer, so "hello" gives 5.
        props.put("length", result.answer.length)
        Analytics.track("qa_success", props)
    }
}
