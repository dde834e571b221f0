/*
 * Wraps each of the dashboard's four outgoing action IDs in an ActionOnlyNavDirections, none of
 * which carries arguments. The dashboard's own helpers pass these same IDs straight to navigate
 * instead of going through these factories.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class VoicePrintDashboardFragmentDirections private constructor() {
  public companion object {
    public fun actionVoicePrintDashboardFragmentToConfigureRestrictionFragment(): NavDirections =
        ActionOnlyNavDirections(com.mirera.vgep.R.id.action_voicePrintDashboardFragment_to_configureRestrictionFragment)

    public fun actionVoicePrintDashboardFragmentToEnableParentalControlFragment(): NavDirections =
        ActionOnlyNavDirections(com.mirera.vgep.R.id.action_voicePrintDashboardFragment_to_enableParentalControlFragment)

    public fun actionVoicePrintDashboardFragmentToParentVoiceEnrollmentFragment(): NavDirections =
        ActionOnlyNavDirections(com.mirera.vgep.R.id.action_voicePrintDashboardFragment_to_parentVoiceEnrollmentFragment)

    public fun actionVoicePrintDashboardFragmentToParentalControlDashboardFragment(): NavDirections =
        ActionOnlyNavDirections(com.mirera.vgep.R.id.action_voicePrintDashboardFragment_to_parentalControlDashboardFragment)
  }
}
