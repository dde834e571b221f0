/*
 * Draws nine bars whose heights follow a sine wave that moves along the row. startAnimation runs a
 * repeating animator over one full cycle, 0 to 2π radians every 900 ms. Each frame stores the
 * value in phase and invalidates, and onDraw turns phase into bar heights. stopAnimation, also run
 * on detach, cancels the animator, resets phase, and redraws the bars flat.
 */
package app.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.sin

/**
 * Level bars shown while a voice sample is being recorded: [startAnimation] sets them moving,
 * [stopAnimation] lays them flat.
 */
class RecordingBarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF3D7BFF.toInt() }
    private var phase = 0f
    private var animator: ValueAnimator? = null

    fun startAnimation() {
        // A second call while running is ignored, so only one animator ever drives phase.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, (2 * Math.PI).toFloat()).apply {
            duration = 900
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { phase = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun stopAnimation() {
        // animator is cleared because onDraw treats a null animator as stopped and draws flat
        // bars.
        animator?.cancel()
        animator = null
        phase = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val slot = width / BARS.toFloat()
        for (i in 0 until BARS) {
            // Stopped bars take 0.1 of the height; running bars range from 0.2 to 1.0.
            // Neighbouring bars are offset by 0.6 radians: at phase 0, bar 0 is 0.2, and bar 3 is
            // 0.2 + 0.8 × |sin 1.8| ≈ 0.979.
            val level = if (animator == null) 0.1f else 0.2f + 0.8f * abs(sin(phase + i * 0.6f))
            val barHeight = height * level
            // Each bar is half a slot wide, with a quarter slot of gap on each side. For example,
            // width 900 gives slot 100, so bar 2 spans 225 to 275.
            val left = i * slot + slot * 0.25f
            // Top and bottom are set symmetrically around half the height, so every bar is centred
            // vertically.
            canvas.drawRect(left, (height - barHeight) / 2, left + slot * 0.5f, (height + barHeight) / 2, paint)
        }
    }

    private companion object {
        const val BARS = 9
    }
}
