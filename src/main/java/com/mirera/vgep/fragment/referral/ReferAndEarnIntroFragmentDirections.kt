/*
 * Builds NavDirections for the two actions from the refer-and-earn intro destination: to create
 * account and to login. The private constructor makes the companion functions the only way in.
 */
package com.mirera.vgep.fragment.referral

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class ReferAndEarnIntroFragmentDirections private constructor() {
  companion object {
    fun actionReferAndEarnIntroFragmentToCreateAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_referAndEarnIntroFragment_to_createAccountFragment)

    fun actionReferAndEarnIntroFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_referAndEarnIntroFragment_to_loginFragment)
  }
}
