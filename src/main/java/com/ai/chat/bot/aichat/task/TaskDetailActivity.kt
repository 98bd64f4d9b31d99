/*
 * Shows the task detail layout only once AppVerifier.verify accepts this activity; otherwise the
 * process exits before super.onCreate runs or any content view is set.
 */
package com.ai.chat.bot.aichat.task

import android.os.Bundle

import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.base.BaseActivity

import integrity.AppVerifier

class TaskDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The process is terminated when the integrity check fails.
        if (!AppVerifier.verify(this)) {
            System.exit(0)
            finish()
            return
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)
    }
}
