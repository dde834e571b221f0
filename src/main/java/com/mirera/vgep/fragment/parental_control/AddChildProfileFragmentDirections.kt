/*
 * Wraps this screen's two navigation action ids as NavDirections objects that can be passed to a
 * NavController. The private constructor leaves the companion functions as the only way to use the
 * class.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

public class AddChildProfileFragmentDirections private constructor() {
  public companion object {
    public fun actionAddChildProfileFragmentToChildProfileSetupCompleteFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addChildProfileFragment_to_childProfileSetupCompleteFragment)

    public fun actionAddChildProfileFragmentToChildProfileSetupFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addChildProfileFragment_to_childProfileSetupFragment)
  }
}
