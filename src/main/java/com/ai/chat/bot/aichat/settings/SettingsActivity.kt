/*
 * Builds the settings screen behind the same verification gate as the about screen. It inflates
 * the settings layout, confirms that every required view exists, binds the interactive ones into
 * ActivitySettingsBinding, and attaches one handler to each row. The two switches are set from
 * stored preferences before their change listeners are attached. The upgrade panel is shown only
 * when the billing manager reports no purchases. All of this happens in onCreate, which is the
 * only place binding is assigned.
 */
package com.ai.chat.bot.aichat.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import analytics.Analytics
import billing2.BillingManager
import clicklisteners.SettingsAccountClickListener
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.base.BaseActivity
import com.helper.basic.ext.helper.PrefsHelper
import com.helper.basic.ext.helper.ViewLookup
import databinding.ActivitySettingsBinding
import integrity.AppVerifier
import kotlin.system.exitProcess
import listeners.SettingsAboutClickListener
import listeners.SettingsBackClickListener
import listeners.SettingsIapClickListener
import listeners.SettingsPrivacyClickListener
import settingslisteners.AutoReadCheckedListener
import settingslisteners.AutoSendCheckedListener
import settingslisteners.SettingsLanguageClickListener
import settingslisteners.SettingsShareClickListener
import viewlisteners.SettingsFeedbackClickListener

class SettingsActivity : BaseActivity() {

    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Verification runs before super.onCreate, so on failure the process exits before the
        // activity is initialised.
        if (AppVerifier.verify(this).not()) {
            exitProcess(0)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        // The view is inflated without a parent and stays detached until setContentView attaches
        // it.
        val view: View = layoutInflater.inflate(R.layout.activity_settings, null, false)

        // Exception for a required view that the layout lacks
        fun missing(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // A null lookup result throws a NullPointerException whose message carries the resource
        // name from getResourceName. A view of the wrong widget type throws a ClassCastException
        // at the cast instead.
        val btnAbout = ViewLookup.findChildViewById(R.id.btn_about, view) as AppCompatTextView?
            ?: throw missing(R.id.btn_about)
        val btnAccount = ViewLookup.findChildViewById(R.id.btn_account, view) as AppCompatTextView?
            ?: throw missing(R.id.btn_account)
        val btnBack = ViewLookup.findChildViewById(R.id.btn_back, view) as AppCompatImageView?
            ?: throw missing(R.id.btn_back)
        val btnFeedback = ViewLookup.findChildViewById(R.id.btn_feedback, view) as AppCompatTextView?
            ?: throw missing(R.id.btn_feedback)
        val btnLanguage = ViewLookup.findChildViewById(R.id.btn_language, view) as AppCompatTextView?
            ?: throw missing(R.id.btn_language)
        val btnPrivacy = ViewLookup.findChildViewById(R.id.btn_privacy, view) as AppCompatTextView?
            ?: throw missing(R.id.btn_privacy)
        val btnSettingsIap = ViewLookup.findChildViewById(R.id.btn_settings_iap, view) as AppCompatButton?
            ?: throw missing(R.id.btn_settings_iap)
        val btnShare = ViewLookup.findChildViewById(R.id.btn_share, view) as AppCompatTextView?
            ?: throw missing(R.id.btn_share)
        val btnVipFeedback = ViewLookup.findChildViewById(R.id.btn_vip_feedback, view) as AppCompatTextView?
            ?: throw missing(R.id.btn_vip_feedback)
        val switchAutoRead = ViewLookup.findChildViewById(R.id.switch_auto_read, view) as SwitchCompat?
            ?: throw missing(R.id.switch_auto_read)
        val switchAutoSend = ViewLookup.findChildViewById(R.id.switch_auto_send, view) as SwitchCompat?
            ?: throw missing(R.id.switch_auto_send)
        // The results of the toolbar and IAP text lookups are discarded, so these lines only check
        // that the views are present in the layout.
        ViewLookup.findChildViewById(R.id.toolbar_layout, view) as ConstraintLayout?
            ?: throw missing(R.id.toolbar_layout)
        ViewLookup.findChildViewById(R.id.tv_settings_iap_feature_1, view) as AppCompatTextView?
            ?: throw missing(R.id.tv_settings_iap_feature_1)
        ViewLookup.findChildViewById(R.id.tv_settings_iap_feature_2, view) as AppCompatTextView?
            ?: throw missing(R.id.tv_settings_iap_feature_2)
        ViewLookup.findChildViewById(R.id.tv_settings_iap_feature_3, view) as AppCompatTextView?
            ?: throw missing(R.id.tv_settings_iap_feature_3)
        ViewLookup.findChildViewById(R.id.tv_settings_iap_title, view) as AppCompatTextView?
            ?: throw missing(R.id.tv_settings_iap_title)
        val upgradeLayout = ViewLookup.findChildViewById(R.id.upgrade_layout, view) as ConstraintLayout?
            ?: throw missing(R.id.upgrade_layout)
        val root = view as ConstraintLayout
        // Arguments must follow the binding constructor's parameter order. The views that were
        // only checked for presence are not passed in.
        binding = ActivitySettingsBinding(
            root, btnAbout, btnAccount, btnBack, btnFeedback,
            btnLanguage, btnPrivacy, btnSettingsIap, btnShare, btnVipFeedback,
            switchAutoRead, switchAutoSend, upgradeLayout
        )
        setContentView(root)
        Analytics.logEvent("page_setting")
        binding.btnBack.setOnClickListener(SettingsBackClickListener(this, 1))
        binding.btnSettingsIap.setOnClickListener(SettingsIapClickListener(this, 1))
        binding.btnAccount.setOnClickListener(SettingsAccountClickListener(this, 1))
        binding.btnShare.setOnClickListener(SettingsShareClickListener(this))
        binding.btnAbout.setOnClickListener(SettingsAboutClickListener(this, 1))
        binding.btnFeedback.setOnClickListener(SettingsFeedbackClickListener(this, 1))
        // Both feedback rows use the same listener class and differ only in the second constructor
        // argument.
        binding.btnVipFeedback.setOnClickListener(SettingsFeedbackClickListener(this, 2))
        binding.btnLanguage.setOnClickListener(SettingsLanguageClickListener(this))
        binding.btnPrivacy.setOnClickListener(SettingsPrivacyClickListener(this, 1))
        // 对话框设置
        val autoReadResult = PrefsHelper.getInstance().getBoolean("key_auto_read_result", false)
        // When no value is stored under its key, auto-read defaults to off; auto-send, below,
        // defaults to on.
        binding.switchAutoRead.isChecked = autoReadResult
        // isChecked is set before the listener is attached. That way, restoring the stored state
        // does not reach AutoReadCheckedListener as though the user had toggled the switch.
        binding.switchAutoRead.setOnCheckedChangeListener(AutoReadCheckedListener())
        val autoSendResult = PrefsHelper.getInstance().getBoolean("key_auto_send_result", true)
        binding.switchAutoSend.isChecked = autoSendResult
        // The same order applies here: the stored auto-send value is applied first and only then
        // is the change listener attached.
        binding.switchAutoSend.setOnCheckedChangeListener(AutoSendCheckedListener())
        // VIP布局
        val hasPurchase = BillingManager.getInstance().hasPurchases()
        // The isVisible setter maps false to GONE, so any purchase removes the upgrade panel from
        // the layout, and no purchase shows it. Purchase state is read once, during onCreate.
        binding.upgradeLayout.isVisible = !hasPurchase
    }

}
