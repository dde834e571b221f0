/*
 * Offers one navigation action from the reset-password screen back to login; it carries only its
 * action ID and no arguments.
 */
package com.mirera.vgep.fragment.auth

import com.mirera.vgep.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ResetPasswordFragmentDirections private constructor() {
  public companion object {
    public fun actionResetPasswordFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_resetPasswordFragment_to_loginFragment)
  }
}
