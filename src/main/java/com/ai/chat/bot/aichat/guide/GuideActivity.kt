/*
 * Builds the guide screen: a check by AppVerifier runs first and ends the process if it fails,
 * then the activity_guide layout is inflated, checked for its back button and set as the content
 * view.
 */
package com.ai.chat.bot.aichat.guide

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ai.chat.bot.aichat.R
import com.helper.basic.ext.helper.ViewLookup
import integrity.AppVerifier
import kotlin.system.exitProcess

class GuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check runs before super.onCreate, so a failing result exits with status 0 before any
        // activity setup or inflation.
        if(!AppVerifier.verify(this)){
            exitProcess(0)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_guide, null, false)
        // The layout must contain the back button
        val btnBack: AppCompatImageView? = ViewLookup.findChildViewById(R.id.btn_back, view)
        if (btnBack == null) {
            val resourceName = view.resources.getResourceName(R.id.btn_back)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        setContentView(view as ConstraintLayout)
    }
}
