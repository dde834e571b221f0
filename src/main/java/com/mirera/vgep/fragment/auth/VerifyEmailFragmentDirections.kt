package com.mirera.vgep.fragment.auth

import android.os.Bundle
import com.mirera.vgep.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class VerifyEmailFragmentDirections private constructor() {

    companion object {
        /**
         * Carries no arguments, so the plain action id is enough.
         */
        fun actionVerifyEmailFragmentToReferralDashboardFragment(): e0_2 {
            return a_2(R.id.action_verifyEmailFragment_to_referralDashboardFragment)
        }

        fun actionVerifyEmailFragmentToResetPasswordFragment(resetToken: String): e0_2 {
            return ActionVerifyEmailFragmentToResetPasswordFragment(resetToken)
        }
    }

    /**
     * The reset token travels under "resetToken"; the destination must read that key.
     */
    data class ActionVerifyEmailFragmentToResetPasswordFragment(
        val resetToken: String
    ) : e0_2 {
        override val actionId: Int = R.id.action_verifyEmailFragment_to_resetPasswordFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("resetToken", resetToken)
            }
    }
}
