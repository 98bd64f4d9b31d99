/*
 * Runs one of three deferred actions chosen by kind, casting target to what that action needs.
 * Kind 0 shows the soft keyboard for a View. Kind 1 leaves the language screen for the main
 * screen. Any other kind treats target as a Graph path prefix and asks the server whether app
 * indexing is enabled. That last path blocks the calling thread until the Graph response arrives.
 * It then updates the shared AppIndexing fields indexingEnabled, sessionId and checkingSession.
 */
package app.ui.handlers

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ai.chat.bot.aichat.main.MainActivity
import com.ai.chat.bot.aichat.main.ui.chat.activity.ChatComplexActivity
import com.ai.chat.bot.aichat.settings.language.LanguageActivity
import com.facebook.GraphRequest
import com.facebook.internal.AttributionIdentifiers
import com.helper.basic.ext.helper.PrefsHelper
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import safety.SafeRunner
import sdk.AppContextProvider
import sensors.AppIndexing
import config.Flags

/**
 * Runnable that performs one of several deferred actions, selected by [kind].
 */
class DeferredActionRunnable(
    private val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = target as View
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flag 0 passes no show options to the input method manager.
                imm.showSoftInput(view, 0)
            }

            1 -> {
                val activity = target as LanguageActivity
                // MainActivity is started first. When the typing report flag is unset, the chat
                // screen is started after it, so it sits on top. The language activity then
                // finishes, so Back does not return to it.
                activity.startActivity(
                    Intent(
                        activity,
                        MainActivity::class.java
                    )
                )
                if (!PrefsHelper.getInstance().getBoolean("key_has_report_typing_first", false)) {
                    val intent = Intent(
                        activity,
                        ChatComplexActivity::class.java
                    )
                    // The extra carries an empty string as its value.
                    intent.putExtra("key_start_tips", "")
                    activity.startActivity(intent)
                }
                activity.finish()
            }

            else -> {
                val prefix = target as String
                // The whole request is skipped when SafeRunner reports AppIndexing as blocked. Any
                // throwable inside the try is passed to handleThrowable instead of propagating.
                if (!SafeRunner.isBlocked(AppIndexing::class.java)) {
                    try {
                        val metadata = Bundle()
                        val appContext = AppContextProvider.getApplicationContext()
                        val identifiers = AttributionIdentifiers.getAttributionIdentifiers(appContext)
                        // extinfo is a JSON array in a fixed order: device model, advertiser id or
                        // "", the literal "0", the limit flag, then the locale tag.
                        val extInfoArray = JSONArray()
                        extInfoArray.put(Build.MODEL ?: "")
                        if (identifiers?.androidAdvertiserId != null) {
                            extInfoArray.put(identifiers.androidAdvertiserId)
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        val limitEventAndDataUsage =
                            if (Flags.isEnabled()) "1" else "0"
                        // The limit flag is sent as the string "1" when Flags is enabled and "0"
                        // otherwise.
                        extInfoArray.put(limitEventAndDataUsage)
                        var locale: Locale? = null
                        // Reading the configuration locale may throw or yield null. Either case
                        // falls back to Locale.getDefault, so the value is non-null at the !!
                        // below.
                        try {
                            locale = AppContextProvider.getApplicationContext().resources.configuration.locale
                        } catch (e: Exception) {
                        }
                        if (locale == null) {
                            locale = Locale.getDefault()
                        }
                        // Joins language and country with an underscore, for example en and US
                        // give en_US. An empty country gives en_.
                        extInfoArray.put(locale!!.language + "_" + locale.country)
                        val extInfo = extInfoArray.toString()
                        metadata.putString("device_session_id", AppIndexing.deviceSessionId())
                        metadata.putString("extinfo", extInfo)

                        var jsonResponse: JSONObject? = null
                        val usLocale = Locale.US
                        // The path is built with Locale.US, so formatting is not affected by the
                        // device locale. A prefix of 123 yields 123/app_indexing_session.
                        GraphRequest.newPostRequestWithBundle(
                            String.format(
                                usLocale,
                                "%s/app_indexing_session",
                                prefix
                            ),
                            metadata,
                            null,
                        ).executeAndWait().jsonObject?.let {
                            jsonResponse = it
                        }

                        // A response without a JSON body disables indexing. Otherwise
                        // is_app_indexing_enabled decides, and it defaults to false when absent.
                        if (jsonResponse == null) {
                            AppIndexing.indexingEnabled.set(false)
                        } else {
                            AppIndexing.indexingEnabled.set(
                                jsonResponse!!.optBoolean(
                                    "is_app_indexing_enabled", false
                                )
                            )
                        }
                        // When indexing is disabled, sessionId is cleared. When it is enabled,
                        // viewIndexer is scheduled only if one exists.
                        if (!AppIndexing.indexingEnabled.get()) {
                            AppIndexing.sessionId = null
                        } else {
                            val viewIndexer =
                                AppIndexing.viewIndexer
                            viewIndexer?.schedule()
                        }
                        // This line is reached only when nothing above threw. The catch path
                        // leaves checkingSession unchanged.
                        AppIndexing.checkingSession = false
                    } catch (e: Throwable) {
                        SafeRunner.handleThrowable(AppIndexing::class.java, e)
                    }
                }
            }
        }
    }
}
