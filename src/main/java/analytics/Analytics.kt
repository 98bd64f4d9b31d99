/*
 * Sends events two ways: track passes a name and JSON properties to the analytics SDK, silently
 * dropped if sharedInstance gave null, and logEvent logs a bare name to Firebase using the app
 * context.
 */
package analytics

import analyticssdk.AnalyticsSdk
import com.google.firebase.analytics.FirebaseAnalytics
import common.AppContextHolder
import org.json.JSONObject

object Analytics {
    // the analytics SDK; its device id is the user id
    @JvmStatic
    val sdk: AnalyticsSdk? = AnalyticsSdk.sharedInstance()

    @JvmStatic
    fun track(name: String, properties: JSONObject) {
        sdk?.track(name, properties)
    }

    @JvmStatic
    fun logEvent(name: String) {
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent(name, null)
    }
}
