/*
 * Which path runs is chosen by the bundle_key_action extra. The cold-start path goes in order:
 * AdsConfigLoader posts the ads config, AdsConfigCallback runs on the main thread, and the
 * permission result goes to ChatCallbackHandler, or continueLaunch runs directly. Both ad paths
 * call finish in every outcome, so the screen closes whether or not the ad shows.
 */
package com.ai.chat.bot.aichat.start

import adcallback.ShowListener
import ads2.AdBase
import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.ads.AdLoadListener
import app.ads.AdManager
import app.ads.AdUtils
import app.callback.AdsListener
import app.config.AdsConfigLoader
import app.config.AdsRequest
import app.ui.handlers.ChatCallbackHandler
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.base.BaseActivity
import com.ai.chat.bot.aichat.main.ui.chat.activity.ChatSimpleActivity
import com.google.android.gms.internal.ads.UserLocale
import com.helper.basic.ext.helper.AppInfo
import org.json.JSONObject

/**
 * The start screen: brings the ads config up to date, asks for the notification permission, then
 * opens the chat screen. Started again by the app on its return to the foreground, it shows the
 * start ad (cached, or loaded first) and goes back.
 */
class StartActivity : BaseActivity() {
    companion object {
        // how long the start ad may take to load before the screen gives up
        const val START_AD_TIMEOUT_MS = 5_000L
    }

    /**
     * Created as a field initializer because result launchers must be registered before the
     * activity reaches STARTED.
     */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ChatCallbackHandler(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        // An absent or unknown action falls through to the config request.
        when (intent.getStringExtra("bundle_key_action")) {
            "action_show_cache_ad" -> showStartAd()
            "action_loading" -> loadStartAd()
            else -> AdsConfigLoader(AdsRequest(payload()), AdsConfigCallback()).start()
        }
    }

    /**
     * Builds the config body as a JSON string. If AppInfo returns a null version name, put removes
     * the key instead of writing null.
     */
    private fun payload() = JSONObject()
        .put("pk", packageName)
        .put("version", AppInfo.getVersionName())
        .put("lang", UserLocale.language())
        .put("country", UserLocale.country())
        .put("timezone", UserLocale.timeZone())
        .toString()

    inner class AdsConfigCallback : AdsListener {
        override fun onFinished() {
            // runOnUiThread lets the callback arrive on any thread while the launch and
            // startActivity run on the main thread.
            runOnUiThread {
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions
                // go straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    continueLaunch()
                }
            }
        }
    }

    /** Opens the chat screen in place of this one. */
    fun continueLaunch() {
        startActivity(Intent(this, ChatSimpleActivity::class.java))
        // Finishing removes the start screen, so pressing back from chat does not return here.
        finish()
    }

    private fun loadStartAd() {
        val place = AdManager.getInstance().getAdPlace("start")
        // A missing or disabled start placement ends the screen at once, without trying to load.
        if (place == null || !AdManager.getInstance().isAdPlaceEnabled(place)) {
            finish()
            return
        }
        // Waits up to START_AD_TIMEOUT_MS (5000 ms); both the loaded and the failed outcome are
        // handled on the main thread.
        AdUtils.createLoader().load(this, "start", false, START_AD_TIMEOUT_MS, object : AdLoadListener {
            override fun onStart() {}

            override fun onLoaded(ad: AdBase, reused: Boolean) = runOnUiThread { showStartAd() }

            override fun onFailure(code: String) = runOnUiThread { finish() }
        })
    }

    private fun showStartAd() {
        AdManager.getInstance().showAd(this, "start", false, object : ShowListener {
            override fun onAdShown() {
                // The flag is raised before finishing and lowered by onAdClosed, so it spans the
                // ad's time on screen.
                setAdShowing(true)
                finish()
            }

            override fun onShowFailed(code: String) = finish()

            override fun onAdClicked() {}

            override fun onAdClosed() = setAdShowing(false)
        })
    }
}
