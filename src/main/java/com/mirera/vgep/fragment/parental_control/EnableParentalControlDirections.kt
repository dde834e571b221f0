/*
 * Builds the navigation directions for the action leading to the restriction-configuration screen.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class EnableParentalControlDirections private constructor() {

    companion object {
        /**
         * Carries only the action id, with no arguments.
         */
        fun actionEnableParentalControlFragmentToConfigureRestrictionFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_enableParentalControlFragment_to_configureRestrictionFragment)
    }
}
