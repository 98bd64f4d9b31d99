/*
 * Draws a white ring arc whose sweep is progress over maxProgress of a full turn, starting at the
 * top; both setters redraw.
 */
package com.ai.assistant.powerful.chat.bot.audience.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A circular countdown: the ring's arc shows progress of maxProgress. */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Starts at 1, so the sweep's division has a nonzero divisor before setMaxProgress is called.
     */
    private var maxProgress = 1
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val oval = RectF()

    fun setMaxProgress(max: Int) {
        maxProgress = max
        invalidate()
    }

    fun setProgress(value: Int) {
        progress = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Inset by the stroke width, so the stroke, centred on the oval's edge, stays inside the
        // view.
        val inset = paint.strokeWidth
        oval.set(inset, inset, width - inset, height - inset)
        // Progress 3 of 5 sweeps 216 degrees clockwise from the top.
        canvas.drawArc(oval, -90f, 360f * progress / maxProgress, false, paint)
    }
}
