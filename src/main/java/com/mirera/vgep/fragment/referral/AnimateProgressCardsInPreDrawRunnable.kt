/*
 * Slides each child of the container in from the left and fades it in, in child order. Width is
 * read when run() executes, so the offset is zero if it runs before layout.
 */
package com.mirera.vgep.fragment.referral

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import android.view.animation.DecelerateInterpolator

class AnimateProgressCardsInPreDrawRunnable(
    private val view: View,
    private val container: ConstraintLayout,
) : Runnable {

    override fun run() {
        val count = container.childCount
        // Children start one full container width to the left. For example, a 1080 px container
        // puts each child at -1080 before it animates back to 0.
        val offsetX = -container.width.toFloat()
        for (i in 0 until count) {
            val child = container.getChildAt(i)
            child.translationX = offsetX
            child.alpha = 0f
            // Each child waits 70 ms times its index, so child 2 starts 140 ms after child 0.
            child.animate()
                .translationX(0f)
                .alpha(1f)
                .setStartDelay(i * 70L)
                .setDuration(250)
                .setInterpolator(DecelerateInterpolator(1f))
                .start()
        }
    }
}
