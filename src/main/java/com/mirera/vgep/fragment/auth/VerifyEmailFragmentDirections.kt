/*
 * Builds the navigation actions that leave the verify-email screen. One action goes without
 * arguments to the referral dashboard, and the other goes to the reset-password screen carrying
 * the reset token. The private constructor leaves only the companion functions for callers.
 */
package com.mirera.vgep.fragment.auth

import android.os.Bundle
import com.mirera.vgep.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class VerifyEmailFragmentDirections private constructor() {

    companion object {
        fun actionVerifyEmailFragmentToReferralDashboardFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_verifyEmailFragment_to_referralDashboardFragment)
        }

        fun actionVerifyEmailFragmentToResetPasswordFragment(resetToken: String): NavDirections {
            return ActionVerifyEmailFragmentToResetPasswordFragment(resetToken)
        }
    }

    data class ActionVerifyEmailFragmentToResetPasswordFragment(
        val resetToken: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_verifyEmailFragment_to_resetPasswordFragment

        /**
         * A fresh Bundle is built on every read, so changes to a returned bundle do not reach the
         * action.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("resetToken", resetToken)
            }
    }
}
