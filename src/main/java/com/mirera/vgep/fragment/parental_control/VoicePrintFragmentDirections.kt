/*
 * Gives a typed, argument-free navigation request for the voice print screen's single setup
 * action.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class VoicePrintFragmentDirections private constructor() {
  public companion object {
    public fun actionVoicePrintFragmentToVoicePrintSetupFragment(): NavDirections =
        ActionOnlyNavDirections(com.mirera.vgep.R.id.action_voicePrintFragment_to_voicePrintSetupFragment)
  }
}
