/*
 * Builds the upgrade screen in the same steps as the guide screen: an AppVerifier check that exits
 * the process on failure, inflation of activity_upgrade and a required btn_back lookup. After that
 * it wraps the root and button in an UpgradeBinding and attaches UpgradeBackClickListener to the
 * button.
 */
package com.ai.chat.bot.aichat.iap

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.base.BaseActivity
import com.helper.basic.ext.helper.ViewLookup
import integrity.AppVerifier
import bindings.UpgradeBinding
import listeners.UpgradeBackClickListener
import kotlin.system.exitProcess

class UpgradeActivity : BaseActivity() {

    /**
     * Assigned only in onCreate after the back-button check passes; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: UpgradeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        if(!AppVerifier.verify(this)){
            exitProcess(0)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_upgrade, null, false)
        // The layout must contain the back button
        val btnBack: AppCompatImageView? = ViewLookup.findChildViewById(R.id.btn_back, view)
        if (btnBack == null) {
            val resourceName = view.resources.getResourceName(R.id.btn_back)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as ConstraintLayout
        // btnBack is smart-cast to non-null here because the null case threw above.
        binding = UpgradeBinding(layout, btnBack)

        setContentView(layout)

        binding.btnBack.setOnClickListener(UpgradeBackClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
