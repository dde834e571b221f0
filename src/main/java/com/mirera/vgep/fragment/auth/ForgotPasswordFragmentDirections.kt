/*
 * Builds Navigation component directions out of the forgot-password screen. One action carries an
 * email and a reset flag to the verify-email destination. The other goes to the login destination
 * with no arguments.
 */
package com.mirera.vgep.fragment.auth

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class ForgotPasswordFragmentDirections private constructor() {
    /**
     * isFromPasswordReset defaults to false when a caller passes only an email.
     */
    data class ActionForgotPasswordFragmentToVerifyEmailFragment(val email: String, val isFromPasswordReset: Boolean = false) : NavDirections {
        override val actionId: Int = R.id.action_forgotPasswordFragment_to_verifyEmailFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("email", this@ActionForgotPasswordFragmentToVerifyEmailFragment.email)
                putBoolean("isFromPasswordReset", this@ActionForgotPasswordFragmentToVerifyEmailFragment.isFromPasswordReset)
            }
    }

    companion object {
        fun actionForgotPasswordFragmentToVerifyEmailFragment(email: String, isFromPasswordReset: Boolean = false): NavDirections {
            return ActionForgotPasswordFragmentToVerifyEmailFragment(email, isFromPasswordReset)
        }

        fun actionForgotPasswordFragmentToLoginFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_forgotPasswordFragment_to_loginFragment)
        }
    }
}
