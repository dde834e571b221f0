/*
 * Draws a fixed gray track with a blue arc over it, sizing both from the view's current dimensions
 * on every draw; setting either property requests a redraw.
 */
package com.mirera.vgep.speedtest.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The speed-test gauge: a 270° arc filled in proportion to [value] out of [maxValue] (Mbps). */
class SuperGaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var maxValue = 100f
        set(v) {
            field = v
            invalidate()
        }

    var value = 0f
        set(v) {
            // Clamped only against the maxValue current at this moment; maxValue must not be
            // negative, since coerceIn throws when the upper bound is below the lower.
            field = v.coerceIn(0f, maxValue)
            invalidate()
        }

    private val trackPaint = arcPaint(Color.LTGRAY)
    private val valuePaint = arcPaint(Color.rgb(0x1E, 0x88, 0xE5))
    private val bounds = RectF()

    private fun arcPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        this.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = minOf(width, height) / 12f
        trackPaint.strokeWidth = stroke
        valuePaint.strokeWidth = stroke
        // Subtracting the stroke keeps the outer half of the stroke inside the view. Example: 240
        // by 120 gives stroke 10, size 110 and bounds 65, 5, 175, 115.
        val size = minOf(width, height) - stroke
        bounds.set((width - size) / 2f, (height - size) / 2f, (width + size) / 2f, (height + size) / 2f)
        canvas.drawArc(bounds, START_ANGLE, SWEEP, false, trackPaint)
        // Example: value 50 of 100 sweeps 135°, from lower left through the top; a zero value
        // draws only the track.
        if (value > 0f) canvas.drawArc(bounds, START_ANGLE, SWEEP * value / maxValue, false, valuePaint)
    }

    private companion object {
        const val START_ANGLE = 135f
        const val SWEEP = 270f
    }
}
