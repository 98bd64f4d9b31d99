/*
 * call builds a POST of the JSON payload to the ads config endpoint for bizId and runs it
 * synchronously, so it belongs on a background thread. It returns the body text of a 2xx response;
 * another status, no body or any exception gives null.
 */
package app.remote

import common.ServerUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.Callable

/** Posts the payload for the app's business id to the ads config server; the config JSON, or null on failure. */
class ConfigFetchTask(private val bizId: String?, private val payload: String) : Callable<String?> {
    override fun call(): String? = try {
        val request = Request.Builder()
            .url(ServerUrl.of("https://config.example/ads/config?bizId=$bizId"))
            .post(payload.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        OkHttpClient().newCall(request).execute().use { if (it.isSuccessful) it.body?.string() else null }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
