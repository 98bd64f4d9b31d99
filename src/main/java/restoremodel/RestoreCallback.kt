/*
 * OkHttp callback for the restore call. Both outcomes first clear the loading flag with postValue,
 * because OkHttp calls back on a background thread. Each then reports through a toast posted to
 * the main looper.
 */
package restoremodel

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import billing2.BillingManager
import com.ai.chat.bot.aichat.R
import common.AppContextHolder
import logging.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The subscription server's answer to a restore request. On success the purchases are queried
 * again from the store, which alone grants them; otherwise the reason is shown.
 */
class RestoreCallback(private val viewModel: RestoreViewModel, private val orderId: String, private val email: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        viewModel.loading.postValue(false)
        show(context().getString(R.string.restore_failed, e.message))
    }

    override fun onResponse(call: Call, response: Response) {
        viewModel.loading.postValue(false)
        val body = response.body?.string().orEmpty()
        Logger.log("restore $orderId ($email): ${response.code} $body")
        // A body that is not JSON becomes null instead of throwing, which sends it to the failure
        // branch.
        val json = runCatching { JSONObject(body) }.getOrNull()
        // Success needs both a 2xx status and success true; for example, a 200 with success false
        // shows the server's message.
        if (response.isSuccessful && json?.optBoolean("success") == true) {
            BillingManager.getInstance().queryPurchases()
            show(context().getString(R.string.restore_success))
        } else {
            // optString gives an empty string when message is absent, so the status code shows
            // only when the body is not JSON.
            show(context().getString(R.string.restore_failed, json?.optString("message") ?: response.code.toString()))
        }
    }

    private fun context() = AppContextHolder.getContext()

    private fun show(text: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context(), text, Toast.LENGTH_LONG).show() }
    }
}
