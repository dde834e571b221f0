/*
 * Provides a single navigation action from the parent voice enrollment screen to the parent
 * password screen.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

public class ParentVoiceEnrollmentFragmentDirections private constructor() {
  public companion object {
    /**
     * Each call builds a fresh directions object that carries no arguments.
     */
    public fun actionParentVoiceEnrollmentFragmentToParentPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parentVoiceEnrollmentFragment_to_parentPasswordFragment)
  }
}
