/*
 * Copies each frame of a ValueAnimator into a MicRippleView: type 0 sets the ring radius at
 * mIndex, any other type sets that dot's progress, then the view redraws.
 */
package app.vpn

import android.animation.ValueAnimator
import com.mirera.vgep.util.MicRippleView

class RippleAnimatorListener(
    private val mView: MicRippleView,
    private val mIndex: Int,
    private val mAnimationType: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Type 0 animates a ring radius; any other type animates a dot's progress
        when (mAnimationType) {
            0 -> {
                // The animator must produce Float values, or this cast throws.
                mView.mRingRadii[mIndex] = animation.animatedValue as Float
                mView.invalidate()
            }

            else -> {
                mView.mDots[mIndex].mProgress = animation.animatedValue as Float
                mView.invalidate()
            }
        }
    }
}
