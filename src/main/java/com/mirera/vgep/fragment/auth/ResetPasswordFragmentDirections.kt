package com.mirera.vgep.fragment.auth

import com.mirera.vgep.R
import p3.a_2
import p3.e0_2

class ResetPasswordFragmentDirections private constructor() {
  public companion object {
    /**
     * This action takes no arguments, so only its id is wrapped.
     */
    public fun actionResetPasswordFragmentToLoginFragment(): e0_2 =
        a_2(R.id.action_resetPasswordFragment_to_loginFragment)
  }
}
