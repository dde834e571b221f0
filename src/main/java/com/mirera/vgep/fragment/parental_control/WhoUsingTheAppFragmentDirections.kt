/*
 * Gives typed NavDirections for the three actions that leave the who-is-using-the-app screen. Only
 * the action to the verification PIN screen carries an argument, isLoginGate, which defaults to
 * true.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mirera.vgep.R
import androidx.navigation.ActionOnlyNavDirections

class WhoUsingTheAppFragmentDirections private constructor() {
  data class ActionWhoUsingTheAppFragmentToVerificationPinFragment(
    val isLoginGate: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_whoUsingTheAppFragment_to_verificationPinFragment

    /**
     * Builds a new Bundle on each read, under the same key that WhoUsingTheAppFragmentArgs reads
     * back.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isLoginGate", this.isLoginGate)
        return result
      }
  }

  companion object {
    public fun actionWhoUsingTheAppFragmentToVerificationPinFragment(isLoginGate: Boolean =
        true): NavDirections = ActionWhoUsingTheAppFragmentToVerificationPinFragment(isLoginGate)

    /**
     * This action and the next one use ActionOnlyNavDirections, so they pass an empty argument
     * set.
     */
    public fun actionWhoUsingTheAppFragmentToVoiceNotRecognizedFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_whoUsingTheAppFragment_to_voiceNotRecognizedFragment)

    public fun actionWhoUsingTheAppFragmentToVpnConnectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_whoUsingTheAppFragment_to_vpnConnectionFragment)
  }
}
