/*
 * Builds the about screen once a verification check passes. It inflates the about layout, confirms
 * that every required view exists, wraps the ones it uses in an ActivityAboutBinding, then fills
 * in the version and device id text and attaches the back, copy and long-press handlers. The
 * binding field is assigned only inside onCreate, so nothing may read it before onCreate has run.
 */
package com.ai.chat.bot.aichat.settings

import actions.AboutBackClickListener
import analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.base.BaseActivity
import com.helper.basic.ext.helper.AppInfo
import com.helper.basic.ext.helper.ViewLookup
import databinding.ActivityAboutBinding
import integrity.AppVerifier
import kotlin.system.exitProcess
import listeners.CopyClickListener
import settingslisteners.UserIdLongClickListener

class AboutActivity : BaseActivity() {

    lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check runs before super.onCreate, so a failed verification ends the process before
        // any part of the activity is set up.
        if (AppVerifier.verify(this).not()) {
            exitProcess(0)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        // Inflating with a null parent and attachToRoot false leaves the tree detached until
        // setContentView attaches it below.
        val view: View = layoutInflater.inflate(R.layout.activity_about, null, false)

        // Exception for a required view that the layout lacks
        fun missing(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Each lookup pairs an ID with its expected widget type. A null result throws the
        // NullPointerException built by missing, and a view of another type fails the cast with a
        // ClassCastException.
        val btnBack = ViewLookup.findChildViewById(R.id.btn_back, view) as AppCompatImageView?
            ?: throw missing(R.id.btn_back)
        val btnCopy = ViewLookup.findChildViewById(R.id.btn_copy, view) as AppCompatTextView?
            ?: throw missing(R.id.btn_copy)
        // This lookup's result is discarded, so it only asserts that the view exists and fails
        // fast if the layout lacks it.
        ViewLookup.findChildViewById(R.id.powered_by_layout, view) as LinearLayoutCompat?
            ?: throw missing(R.id.powered_by_layout)
        ViewLookup.findChildViewById(R.id.top_guide_line, view) as Guideline?
            ?: throw missing(R.id.top_guide_line)
        ViewLookup.findChildViewById(R.id.tv_app_icon, view) as AppCompatImageView?
            ?: throw missing(R.id.tv_app_icon)
        ViewLookup.findChildViewById(R.id.tv_app_name, view) as AppCompatTextView?
            ?: throw missing(R.id.tv_app_name)
        val tvAppVersion = ViewLookup.findChildViewById(R.id.tv_app_version, view) as AppCompatTextView?
            ?: throw missing(R.id.tv_app_version)
        val tvCheckEnv = ViewLookup.findChildViewById(R.id.tv_check_env, view) as AppCompatTextView?
            ?: throw missing(R.id.tv_check_env)
        ViewLookup.findChildViewById(R.id.tv_powered_by, view) as AppCompatTextView?
            ?: throw missing(R.id.tv_powered_by)
        val tvUserId = ViewLookup.findChildViewById(R.id.tv_user_id, view) as AppCompatTextView?
            ?: throw missing(R.id.tv_user_id)
        ViewLookup.findChildViewById(R.id.user_info_layout, view) as LinearLayoutCompat?
            ?: throw missing(R.id.user_info_layout)
        // If the layout's root is not a ConstraintLayout, this cast throws.
        val root = view as ConstraintLayout
        binding = ActivityAboutBinding(root, btnBack, btnCopy, tvAppVersion, tvCheckEnv, tvUserId)
        setContentView(root)
        Analytics.logEvent("enter_page_about")
        binding.btnBack.setOnClickListener(AboutBackClickListener(this, 2))
        // The version name is passed as the format argument of the app_ver_prefix string resource.
        val appVersion = getString(R.string.app_ver_prefix, AppInfo.getVersionName())
        binding.tvAppVersion.text = appVersion
        // Set user id
        val currentUserId = Analytics.sdk?.deviceId ?: ""
        // If the analytics SDK or its device id is null, the elvis fallback leaves this field with
        // empty text.
        binding.tvUserId.text = currentUserId
        // Set click listener
        binding.btnCopy.setOnClickListener(CopyClickListener(this, 1))
        // Only a long press is handled on this view; no plain click listener is set on it here.
        binding.tvCheckEnv.setOnLongClickListener(UserIdLongClickListener(this))
    }

}
