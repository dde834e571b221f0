/*
 * Raises every child of the container from a downward offset while fading it in, one child after
 * another. Children are read by index when run() executes, so views added later are not animated.
 */
package com.mirera.vgep.fragment.referral

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.f_2

import android.view.animation.DecelerateInterpolator

class AnimateReferralRedeemedContainerViewsPreDrawRunnable(
    private val view: View,
    private val container: ConstraintLayout,
    private val fragment: ReferralDashboardFragment,
) : Runnable {

    override fun run() {
        val count = container.childCount
        // Shift comes from f_2.dpToPx with 20 and the fragment's context.
        val offset = f_2.dpToPx(20, fragment.safeContext()).toFloat()
        // With a 60 ms stagger and 300 ms duration, child 3 starts at 180 ms and settles at 480
        // ms. An empty container animates nothing.
        for (i in 0 until count) {
            val child = container.getChildAt(i)
            child.translationY = offset
            child.alpha = 0f
            child.animate()
                .translationY(0f)
                .alpha(1f)
                .setStartDelay(i * 60L)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator(1f))
                .start()
        }
    }
}
