/*
 * Handles the restore button. It reads and trims the order id, shows a tip when the id is empty or
 * badly formed, and otherwise turns on the loading state. It then sends the package name, device
 * uuid, email and order id as JSON in an asynchronous POST. RestoreCallback handles the reply.
 */
package app.restore

import android.view.View
import androidx.activity.AppHelpers
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.restore.RestoreActivity
import com.ai.chat.bot.aichat.restore.bean.request.RestorePram
import common.ServerUrl
import device.DeviceInfo
import json.JsonUtils
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import restoremodel.RestoreCallback
import restoremodel.RestoreViewModel
import java.util.regex.Pattern

class RestoreOrderClickListener(private val activity: RestoreActivity, private val email: String) : View.OnClickListener {
    override fun onClick(v: View) {
        // Trimming first makes an order id of only spaces count as empty and show the missing-id
        // tip.
        var orderId = activity.binding.etOrder.text?.trim().toString()
        if (orderId.isEmpty()) {
            AppHelpers.showShortToast(R.string.restore_order_id_tips, activity)
        } else {
            // matches() requires the whole text to fit the pattern. "GPA." must be followed by
            // 4-4-4-5 digit groups, with optional "..N" suffixes. "GPA.1234-5678-9012-34567..2"
            // passes, and "GPA.1234-5678-9012-3456" fails.
            if (!Pattern.compile("GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{5}(\\.\\.\\d+)*").matcher(orderId).matches()) {
                AppHelpers.showShortToast(R.string.restore_order_id_valid_tips, activity)
            } else {
                val viewModel: RestoreViewModel = activity.viewModel.value
                viewModel.loading.postValue(true)

                try {
                    // Only the part before a "..N" suffix is sent as the order id
                    if (orderId.contains("..")) {
                        // For example, "GPA.1234-5678-9012-34567..2" becomes
                        // "GPA.1234-5678-9012-34567".
                        orderId = orderId.split("..")[0]
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val restorePram = RestorePram()
                restorePram.pk = "com.ai.chat.bot.aichat"
                restorePram.uuid = DeviceInfo.getUuid()
                restorePram.email = email
                restorePram.orderId = orderId

                val paramStr: String = JsonUtils.toJson(restorePram)
                // The body's media type comes from the view model, and the Content-Type header is
                // also set explicitly.
                val body: RequestBody = paramStr.toRequestBody(viewModel.mediaTypeJson)
                val request: Request = Request.Builder()
                    .url(ServerUrl.of("https://subscriptions.example/aichat/node/subscriptionApiHandler/reactivateSubscription"))
                    .header("Content-Type", "application/json")
                    .post(body)
                    .build()
                val call = viewModel.httpClient.newCall(request)
                // enqueue returns at once and runs the call on OkHttp's threads. The callback
                // receives the shortened order id and the email.
                call.enqueue(RestoreCallback(viewModel, orderId, email))
            }
        }
    }
}
