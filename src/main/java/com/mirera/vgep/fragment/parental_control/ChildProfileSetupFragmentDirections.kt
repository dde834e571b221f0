/*
 * Provides the navigation directions from the child profile setup screen, with one action that
 * leads to voice enrollment and carries no arguments.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class ChildProfileSetupFragmentDirections private constructor() {
  companion object {
    public fun actionChildProfileSetupFragmentToChildVoiceEnrollmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_childProfileSetupFragment_to_childVoiceEnrollmentFragment)
  }
}
