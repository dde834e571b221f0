/*
 * Plays an entrance animation for six views of the completed section of the dashboard binding.
 * Each view starts shifted down and fully transparent, then rises into place and fades in,
 * staggered by its position in the list.
 */
package com.mirera.vgep.fragment.referral

import android.view.View

import com.bumptech.glide.f_2

import android.view.animation.DecelerateInterpolator

import app.ui.binding.FragmentReferralDashboardBinding

class AnimateReferralCompletedContainerViewsPreDrawRunnable(
    private val view: View,
    private val fragment: ReferralDashboardFragment,
    private val binding: FragmentReferralDashboardBinding,
) : Runnable {

    override fun run() {
        // f_2.dpToPx gets 20 and the fragment's context. The result, as a Float, is the starting
        // downward shift for every view.
        val offset = f_2.dpToPx(20, fragment.safeContext()).toFloat()
        // List order sets the stagger at 80 ms per index: completedImage starts at once and
        // completedBottomContainer (index 5) starts 400 ms later.
        val anim = listOf(
            binding.completedImage, binding.completedTitle, binding.completedDescription,
            binding.completedTopContainer, binding.completedMiddleContainer, binding.completedBottomContainer
        )
        anim.forEachIndexed { i, v ->
            v.translationY = offset
            v.alpha = 0f
            v.animate()
                .translationY(0f)
                .alpha(1f)
                .setStartDelay(i * 80L)
                .setDuration(260)
                .setInterpolator(DecelerateInterpolator(1f))
                .start()
        }
    }
}
