/*
 * Handles taps on the bottom navigation bar by moving the NavController to the tapped tab's
 * destination, unless that destination is already shown, and logging one analytics event per tab
 * switch. The listener reads its NavController from first and its MainActivity from second, so
 * both must be set to those types before the first tap. Haptic feedback and a true result follow
 * every tap, whichever branch ran.
 */
package app.tasks

import android.view.MenuItem
import androidx.navigation.NavController
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.bumptech.glide.f_2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

/**
 * Shared callback object; [kind] selects which behaviour the callback methods run.
 */
class InsetsPaddingListener(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : NavigationBarView.OnItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each tap repeats these casts, so a wrong type in first or second throws
        // ClassCastException here rather than at construction.
        val navController = first as NavController
        val activity = second as MainActivity
        val navState = navController
        // A null current destination matches no tab id, so every branch then navigates.
        val currentDestId: Int? = navState.currentDestination?.id

        when (item.itemId) {
            R.id.vpnConnectionFragment -> {
                if (currentDestId != R.id.vpnConnectionFragment) {
                    // Passing false keeps the target entry and pops only what lies above it;
                    // navigate runs only when the tab is not in the back stack. With vpn then
                    // settings in the stack, tapping vpn pops settings and does not navigate.
                    if (!navState.popBackStack(R.id.vpnConnectionFragment, false)) {
                        navController.navigate(R.id.vpnConnectionFragment, null, null, null)
                    }
                    // Logging sits inside the destination check, so tapping the tab already shown
                    // logs nothing.
                    activity.analyticsHelper.log(
                        "nav_click_vpn",
                        mapOf("tab" to "vpn"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
            R.id.speedTestStartFragment -> {
                if (currentDestId != R.id.speedTestStartFragment) {
                    // Passing true also removes testmainFragment itself; the result is ignored and
                    // speedTestStartFragment is always pushed as a new entry.
                    navController.popBackStack(R.id.testmainFragment, true)
                    navController.navigate(R.id.speedTestStartFragment, null, null, null)
                    activity.analyticsHelper.log(
                        "nav_click_speed_test",
                        mapOf("tab" to "speed_test"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
            R.id.chatFragment -> {
                if (currentDestId != R.id.chatFragment) {
                    // If chat is already in the back stack, return to it instead of adding a duplicate.
                    if (!navState.popBackStack(R.id.chatFragment, false)) {
                        navController.navigate(R.id.chatFragment, null, null, null)
                    }
                    activity.analyticsHelper.log(
                        "ai_search_assistant",
                        mapOf("tab" to "chat"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
            R.id.bypassFragment -> {
                if (currentDestId != R.id.bypassFragment) {
                    // This branch, unlike vpn and chat, navigates without first popping to an
                    // existing entry.
                    navController.navigate(R.id.bypassFragment, null, null, null)
                    activity.analyticsHelper.log(
                        "nav_click_bypass",
                        mapOf("tab" to "bypass"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
            R.id.settingsFragment -> {
                if (currentDestId != R.id.settingsFragment) {
                    navController.navigate(R.id.settingsFragment, null, null, null)
                    activity.analyticsHelper.log(
                        "nav_click_settings",
                        mapOf("tab" to "settings"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
        }

        // This runs for every tap, including taps on the current tab and on ids no branch matches.
        val navView = activity.binding.bottomNavigationView as BottomNavigationView
        f_2.performHapticClick(navView)
        // A true result makes NavigationBarView show the tapped item as selected.
        return true
    }
}
