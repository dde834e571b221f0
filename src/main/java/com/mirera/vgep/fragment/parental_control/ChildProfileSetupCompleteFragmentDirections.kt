/*
 * Supplies the navigation action from the setup-complete screen to the parental control dashboard,
 * with no arguments; the private constructor leaves only the companion factory.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class ChildProfileSetupCompleteFragmentDirections private constructor() {
  public companion object {
    public fun actionChildProfileSetupCompleteFragmentToParentalControlDashboardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_childProfileSetupCompleteFragment_to_parentalControlDashboardFragment)
  }
}
