/*
 * Checks that creating any of five screens ends the process with exit status 0, and that creating
 * ExpireApp fails with an UnsupportedOperationException that names a hidden value. ExitTrap is
 * installed as the security manager so that System.exit throws instead of stopping the test JVM,
 * and the finally block always removes it.
 */
package com.ai.chat.bot.aichat.screens

import com.ai.chat.bot.aichat.guide.GuideActivity
import com.ai.chat.bot.aichat.iap.UpgradeActivity
import com.ai.chat.bot.aichat.settings.AboutActivity
import com.ai.chat.bot.aichat.settings.SettingsActivity
import com.ai.chat.bot.aichat.task.TaskDetailActivity
import com.google.android.material.internal.exp.ExpireApp
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GatedScreensTest {
    // turns System.exit into an exception, so the test goes on
    private class ExitTrap : SecurityManager() {
        /**
         * Allows every other permission check, so only exit is intercepted.
         */
        override fun checkPermission(perm: Permission) {}
        /**
         * The message carries the status, which the test compares against "exit(0)".
         */
        override fun checkExit(status: Int): Unit = throw SecurityException("exit($status)")
    }

    @Test
    fun screensBehindTheIntegrityCheckEndTheProcessWithoutAPlayInstall() {
        System.setSecurityManager(ExitTrap())
        try {
            for (screen in listOf(GuideActivity::class.java, UpgradeActivity::class.java,
                TaskDetailActivity::class.java, AboutActivity::class.java, SettingsActivity::class.java)) {
                // Running create() alone is enough to reach the exit.
                val exit = assertThrows(SecurityException::class.java) { Robolectric.buildActivity(screen).create() }
                println("${screen.simpleName} ended the process: ${exit.message}")
                assertEquals("exit(0)", exit.message)
            }
        } finally {
            // Removing the manager restores normal exit for later tests.
            System.setSecurityManager(null)
        }
    }

    @Test
    fun expireAppStopsAtItsHiddenHolder() {
        val e = assertThrows(UnsupportedOperationException::class.java) { Robolectric.buildActivity(ExpireApp::class.java).create() }
        assertEquals("ExpireAppString.EXPIRY_DAY is hidden", e.message)
    }
}
