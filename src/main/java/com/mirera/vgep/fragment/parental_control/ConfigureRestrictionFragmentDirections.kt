/*
 * Provides the navigation directions from the restriction configuration screen, with one action
 * that opens add-child-profile and carries no arguments.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class ConfigureRestrictionFragmentDirections private constructor() {
  companion object {
    public fun actionConfigureRestrictionFragmentToAddChildProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_configureRestrictionFragment_to_addChildProfileFragment)
  }
}
