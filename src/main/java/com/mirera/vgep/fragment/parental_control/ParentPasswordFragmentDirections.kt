/*
 * Provides a single navigation action from the parent password screen to the voice print
 * dashboard.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

public class ParentPasswordFragmentDirections private constructor() {
  public companion object {
    /**
     * Each call builds a fresh ActionOnlyNavDirections, so this navigation passes no arguments.
     */
    public fun actionParentPasswordFragmentToVoicePrintDashboardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parentPasswordFragment_to_voicePrintDashboardFragment)
  }
}
