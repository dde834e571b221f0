/*
 * Provides the single argument-free route from the PIN screen to the VPN connection screen,
 * matching the action id the fragment navigates with.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

public class VerificationPinFragmentDirections private constructor() {
  public companion object {
    public fun actionVerificationPinFragmentToVpnConnectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_verificationPinFragment_to_vpnConnectionFragment)
  }
}
