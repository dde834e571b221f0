/*
 * Describes the navigation actions from the account-creation screen as NavDirections. There are
 * three actions: to login, to the referral dashboard and to email verification. Only the
 * verification action carries arguments, so it gets its own data class; the other two use
 * ActionOnlyNavDirections, whose argument bundle is empty.
 */
package com.mirera.vgep.fragment.auth

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class CreateAccountFragmentDirections private constructor() {
  public data class ActionCreateAccountFragmentToVerifyEmailFragment(
    public val email: String,
    public val isFromPasswordReset: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int =
        com.mirera.vgep.R.id.action_createAccountFragment_to_verifyEmailFragment

    public override val arguments: Bundle
      get() {
        // A fresh Bundle is built on each access. The keys "email" and "isFromPasswordReset" are
        // the names under which the destination receives these values.
        val result = Bundle()
        result.putString("email", this.email)
        result.putBoolean("isFromPasswordReset", this.isFromPasswordReset)
        return result
      }
  }

  public companion object {
    public fun actionCreateAccountFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(com.mirera.vgep.R.id.action_createAccountFragment_to_loginFragment)

    public fun actionCreateAccountFragmentToReferralDashboardFragment(): NavDirections =
        ActionOnlyNavDirections(com.mirera.vgep.R.id.action_createAccountFragment_to_referralDashboardFragment)

    public fun actionCreateAccountFragmentToVerifyEmailFragment(email: String,
        isFromPasswordReset: Boolean = false): NavDirections =
        ActionCreateAccountFragmentToVerifyEmailFragment(email, isFromPasswordReset)
  }
}
