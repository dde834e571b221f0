/*
 * When invoked, calls navigateToSubscriptionActivity on the held SettingsFragment.
 */
package com.mirera.vgep.fragment.settings

internal class SubscriptionNavigationAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() { fragment.navigateToSubscriptionActivity() }
}
