/*
 * Screen that hands the restore button to RestoreOrderClickListener, along with the email passed
 * in by the starting intent. The shared RestoreViewModel's loading flag drives the UI: while it is
 * true the progress view shows and the button is disabled, which blocks a second request.
 */
package com.ai.chat.bot.aichat.restore

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.restore.RestoreOrderClickListener
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.base.BaseActivity
import databinding.ActivityRestoreBinding
import restoremodel.RestoreViewModel

/** Restores a subscription by its order id. */
class RestoreActivity : BaseActivity() {
    lateinit var binding: ActivityRestoreBinding
    val viewModel: Lazy<RestoreViewModel> = viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore)
        binding = ActivityRestoreBinding(findViewById(R.id.et_order)!!, findViewById(R.id.btn_restore)!!, findViewById(R.id.progress)!!)
        // A missing email extra becomes an empty string rather than null.
        binding.btnRestore.setOnClickListener(RestoreOrderClickListener(this, intent.getStringExtra("email") ?: ""))
        viewModel.value.loading.observe(this) {
            binding.progress.visibility = if (it) View.VISIBLE else View.GONE
            binding.btnRestore.isEnabled = !it
        }
    }
}
