/*
 * Gives typed NavDirections for the two actions that leave the voice print setup screen. Neither
 * action carries arguments.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.NavDirections
import com.mirera.vgep.R
import androidx.navigation.ActionOnlyNavDirections

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class VoicePrintSetupFragmentDirections private constructor() {
  companion object {
    public fun actionVoicePrintSetupFragmentToParentVoiceEnrollmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_voicePrintSetupFragment_to_parentVoiceEnrollmentFragment)

    public fun actionVoicePrintSetupFragmentToVoicePrintDashboardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_voicePrintSetupFragment_to_voicePrintDashboardFragment)
  }
}
