/*
 * Builds the navigation directions that lead out of the login screen. Three actions take no
 * parameters and wrap only their action ID. The verify-email action is a data class that also
 * carries an email and a password-reset flag, which it puts into the Bundle its arguments property
 * returns.
 */
package com.mirera.vgep.fragment.auth

import android.os.Bundle
import com.mirera.vgep.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class LoginFragmentDirections private constructor() {
  data class ActionLoginFragmentToVerifyEmailFragment(
    public val email: String,
    public val isFromPasswordReset: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_loginFragment_to_verifyEmailFragment

    /**
     * A new Bundle is built on each read, so changing a returned Bundle does not affect later
     * reads; the values go under the keys "email" and "isFromPasswordReset".
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        result.putBoolean("isFromPasswordReset", this.isFromPasswordReset)
        return result
      }
  }

  public companion object {
    public fun actionLoginFragmentToCreateAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_createAccountFragment)

    public fun actionLoginFragmentToForgotPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_forgotPasswordFragment)

    /**
     * If isFromPasswordReset is left out it is false, so calling this with only an email gives a
     * Bundle whose isFromPasswordReset is false.
     */
    public fun actionLoginFragmentToVerifyEmailFragment(email: String, isFromPasswordReset: Boolean
        = false): NavDirections = ActionLoginFragmentToVerifyEmailFragment(email,
        isFromPasswordReset)

    public fun actionLoginFragmentToReferralDashboardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_referralDashboardFragment)
  }
}
