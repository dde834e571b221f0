/*
 * Exposes the navigation action from the kill switch screen to its details screen as argument-less
 * NavDirections, reached only through the companion.
 */
package com.mirera.vgep.fragment.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class KillSwitchFragmentDirections private constructor() {
    companion object {
        fun actionKillSwitchFragmentToKillSwitchDetailsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_killSwitchFragment_to_killSwitchDetailsFragment)
    }
}
