/*
 * Builds the navigation action that goes from the referral dashboard to the settings screen; the
 * private constructor leaves only the companion function.
 */
package com.mirera.vgep.fragment.referral

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class ReferralDashboardFragmentDirections private constructor() {
    companion object {
        fun actionReferralDashboardFragmentToSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_referralDashboardFragment_to_settingsFragment)
    }
}
