/*
 * Supplies the navigation action from the profile screen to the login screen. The action carries
 * no arguments.
 */
package com.mirera.vgep.fragment.settings

import com.mirera.vgep.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ProfileFragmentDirections private constructor() {
    companion object {
        fun actionProfileFragmentToLoginFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_profileFragment_to_loginFragment)
    }
}
