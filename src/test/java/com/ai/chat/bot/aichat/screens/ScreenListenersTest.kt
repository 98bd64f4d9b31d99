/*
 * Checks the click listeners of the settings, about, upgrade and language screens, and the title,
 * share and back buttons of two detail screens. Screens that would end the process on create are
 * only built, never created, and serve as the Activity a listener acts on. click invokes a
 * listener with a throwaway View and returns the next intent the shadow recorded; closedBy asserts
 * the host is finishing afterwards. assertSharesTheApp pins the form of the share chooser that
 * several screens use.
 */
package com.ai.chat.bot.aichat.screens

import actions.AboutBackClickListener
import analytics.Analytics
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import clicklisteners.SettingsAccountClickListener
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.iap.UpgradeActivity
import com.ai.chat.bot.aichat.main.ui.ai.AIDetailActivity
import com.ai.chat.bot.aichat.main.ui.task.TaskActivity
import com.ai.chat.bot.aichat.restore.RestoreActivity
import com.ai.chat.bot.aichat.settings.AboutActivity
import com.ai.chat.bot.aichat.settings.SettingsActivity
import com.ai.chat.bot.aichat.settings.language.LanguageActivity
import com.helper.basic.ext.helper.PrefsHelper
import listeners.CopyClickListener
import listeners.SettingsAboutClickListener
import listeners.SettingsBackClickListener
import listeners.SettingsIapClickListener
import listeners.SettingsPrivacyClickListener
import listeners.UpgradeBackClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import settingslisteners.AutoReadCheckedListener
import settingslisteners.AutoSendCheckedListener
import settingslisteners.SettingsLanguageClickListener
import settingslisteners.SettingsShareClickListener
import settingslisteners.UserIdLongClickListener
import viewlisteners.SettingsFeedbackClickListener

@RunWith(RobolectricTestRunner::class)
class ScreenListenersTest {
    // a screen behind the integrity check, not created (it would end the process): the listeners' host
    private fun <T : Activity> host(screen: Class<T>): T = Robolectric.buildActivity(screen).get()

    // clicks with the listener and returns the screen it started
    private fun Activity.click(listener: View.OnClickListener): Intent {
        // The View is new and unattached, and these listeners work with it.
        listener.onClick(View(this))
        // The shadow hands out recorded intents one at a time, so a call sees the intent this
        // click started.
        return shadowOf(this).nextStartedActivity
    }

    private fun Activity.closedBy(listener: View.OnClickListener) {
        listener.onClick(View(this))
        assertTrue(isFinishing)
    }

    private fun assertSharesTheApp(intent: Intent) {
        // The app is shared through a chooser that wraps a send intent.
        assertEquals(Intent.ACTION_CHOOSER, intent.action)
        val send = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text ends with the details query for this app's package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.ai.chat.bot.aichat"))
    }

    @Test
    fun detailScreensShowTheTitleOrTheAppNameAndCloseOnBack() {
        for (screen in listOf(AIDetailActivity::class.java, TaskActivity::class.java)) {
            // The key_title extra sets the title.
            val titled = Robolectric.buildActivity(screen, Intent().putExtra("key_title", "Poems")).setup().get()
            assertEquals("Poems", titled.findViewById<TextView>(R.id.tv_title)!!.text.toString())
            val plain = Robolectric.buildActivity(screen).setup().get()
            // Without the extra the title falls back to "AI Chat".
            assertEquals("AI Chat", plain.findViewById<TextView>(R.id.tv_title)!!.text.toString())
            plain.findViewById<View>(R.id.btn_share)!!.performClick()
            assertSharesTheApp(shadowOf(plain).nextStartedActivity)
            plain.findViewById<View>(R.id.btn_back)!!.performClick()
            assertTrue(plain.isFinishing)
        }
    }

    @Test
    fun settingsListenersDoTheJobOfTheirViews() {
        val settings = host(SettingsActivity::class.java)
        // Each of these listeners starts the screen its name points to.
        assertEquals(UpgradeActivity::class.java.name, settings.click(SettingsIapClickListener(settings, 1)).component!!.className)
        assertEquals(RestoreActivity::class.java.name, settings.click(SettingsAccountClickListener(settings, 1)).component!!.className)
        assertEquals(AboutActivity::class.java.name, settings.click(SettingsAboutClickListener(settings, 1)).component!!.className)
        assertEquals(LanguageActivity::class.java.name, settings.click(SettingsLanguageClickListener(settings)).component!!.className)
        assertSharesTheApp(settings.click(SettingsShareClickListener(settings)))
        val privacy = settings.click(SettingsPrivacyClickListener(settings, 1))
        // Privacy opens a VIEW intent on the privacy page address.
        assertEquals(Intent.ACTION_VIEW to "https://aichat.example/privacy", privacy.action to privacy.dataString)
        // The two kinds send to the same address and differ only in the subject.
        for ((kind, subject) in listOf(1 to "AI Chat feedback", 2 to "AI Chat VIP feedback")) {
            val mail = settings.click(SettingsFeedbackClickListener(settings, kind))
            assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:feedback@aichat.example", subject),
                listOf(mail.action, mail.dataString, mail.getStringExtra(Intent.EXTRA_SUBJECT)))
        }
        val prefs = PrefsHelper.getInstance()
        // The checked listeners write their state to PrefsHelper.
        AutoReadCheckedListener().onCheckedChanged(CheckBox(settings), true)
        AutoSendCheckedListener().onCheckedChanged(CheckBox(settings), false)
        // Each default passed is the opposite of the expected value, so the assert passes only if
        // the listener wrote the preference.
        assertEquals(true to false, prefs.getBoolean("key_auto_read_result", false) to prefs.getBoolean("key_auto_send_result", true))
        settings.closedBy(SettingsBackClickListener(settings, 1))
    }

    @Test
    fun aboutAndUpgradeListenersDoTheJobOfTheirViews() {
        val about = host(AboutActivity::class.java)
        val clipboard = about.getSystemService(ClipboardManager::class.java)!!
        CopyClickListener(about, 1).onClick(View(about))
        // Copy puts the analytics device id on the clipboard and shows a "Copied" toast.
        assertEquals(Analytics.sdk!!.deviceId, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
        // The clipboard is cleared so the long-click check proves a second copy.
        clipboard.clearPrimaryClip()
        // Returning true consumes the long click.
        assertTrue(UserIdLongClickListener(about).onLongClick(View(about)))
        assertEquals(Analytics.sdk!!.deviceId, clipboard.primaryClip!!.getItemAt(0).text)
        about.closedBy(AboutBackClickListener(about, 2))
        host(UpgradeActivity::class.java).let { it.closedBy(UpgradeBackClickListener(it, 1)) }
    }

    @Test
    fun languageListStoresTheChoice() {
        val screen = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.lv_language)!!
        // Item 2 stores "ja" as the language, and choosing an item finishes the screen.
        list.performItemClick(null, 2, 2)
        assertEquals("ja", PrefsHelper.getInstance().getString("key_cur_language", ""))
        assertTrue(screen.isFinishing)
    }
}
