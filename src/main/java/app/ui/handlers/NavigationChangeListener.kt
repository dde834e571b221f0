/*
 * Reacts to each navigation change in the main activity by updating screen state in a fixed order.
 * It disconnects the chat socket when leaving the chat screens, and keeps the bottom navigation
 * selection and visibility in step with the destination. It marks whether the destination counts
 * as a main screen, adjusts the bottom divider's margin, and finally hands the destination to the
 * activity. The previous destination is kept in a caller-supplied Ref, so each call compares
 * against the destination seen by the call before.
 */
package app.ui.handlers

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.divider.MaterialDivider
import kotlin.jvm.internal.Ref

class NavigationChangeListener(private val activity: MainActivity, private val previousDestinationId: Ref.IntRef) : androidx.navigation.NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: androidx.navigation.NavController, destination: androidx.navigation.NavDestination, arguments: android.os.Bundle?) {
        val chatFragmentId = R.id.chatFragment
        val voiceModeFragmentId = R.id.voiceModeFragment
        // Chat and voice mode count as one area, so moving between them keeps the socket
        // connected; only leaving both disconnects it.
        val wasInChat = previousDestinationId.element == chatFragmentId || previousDestinationId.element == voiceModeFragmentId
        val isInChat = destination.id == chatFragmentId || destination.id == voiceModeFragmentId
        if (wasInChat && !isInChat) {
            com.bumptech.glide.f_2.logDebug(activity, activity.tag + ": Navigating away from chat/voice fragments - disconnecting socket")
            activity.socketUseCase.disconnect()
        }
        // This is stored only after wasInChat is computed. Updating it earlier would make the
        // comparison see the new destination, and the socket would never disconnect.
        previousDestinationId.element = destination.id
        // Only these five destinations are synced to the bottom navigation, and the equality check
        // skips setting an item that is already selected.
        if (setOf(R.id.vpnConnectionFragment, R.id.speedTestStartFragment, R.id.chatFragment, R.id.bypassFragment, R.id.settingsFragment).contains(destination.id) && (activity.binding.bottomNavigationView as BottomNavigationView).selectedItemId != destination.id) {
            (activity.binding.bottomNavigationView as BottomNavigationView).selectedItemId = destination.id
            com.bumptech.glide.f_2.logDebug(activity, "Bottom navigation synced to destination: ${destination.id}")
        }
        // False for the account, login, referral and profile screens, and true for every other
        // destination.
        activity.isMainDestination = !(destination.id == R.id.createAccountFragment || destination.id == R.id.loginFragment || destination.id == R.id.forgotPasswordFragment || destination.id == R.id.resetPasswordFragment || destination.id == R.id.verifyEmailFragment || destination.id == R.id.referAndEarnIntroFragment || destination.id == R.id.referralDashboardFragment || destination.id == R.id.profileFragment)
        activity.findViewById<View>(R.id.main_activity_container)?.requestApplyInsets()
        // While the activity has locked the bottom navigation, its visibility and the no-internet
        // text are left as they are.
        if (!activity.isBottomNavigationLocked) {
            val hideNavigation = MainActivity.shouldHideBottomNavigation(destination.id)
            (activity.binding.bottomNavigationView as BottomNavigationView).setVisibility(if (hideNavigation) View.GONE else View.VISIBLE)
            (activity.binding.bottomNavigationContainer as ConstraintLayout).setVisibility(if (hideNavigation) View.GONE else View.VISIBLE)
            activity.binding.bottomBarBackground.setVisibility(if (!hideNavigation) View.VISIBLE else View.GONE)
            activity.binding.noInternetTextView.setText(if (hideNavigation) activity.getString(R.string.no_internet_connection) else activity.getString(R.string.no_internet___connection))
            // Hiding the navigation also hides the enhanced AI banner and records it as shown in
            // preferences.
            if (hideNavigation) {
                activity.hideEnhancedAiBanner()
                activity.sharedPreferenceManager().setHasShownEnhancedAiBanner(true)
            }
        }
        val isDetailDestination = destination.id == R.id.speedTestResultFragment || destination.id == R.id.killSwitchFragment || destination.id == R.id.killSwitchDetailsFragment || destination.id == R.id.faqFragment || destination.id == R.id.troubleShootFragment || destination.id == R.id.howToUseFragment || destination.id == R.id.helpFragment || destination.id == R.id.videoPlayerFragment || destination.id == R.id.proxySettingFragment || destination.id == R.id.proxyConnectionFragment || destination.id == R.id.ipInfoFragment || destination.id == R.id.qrScannerFragment || destination.id == R.id.qrScannerDeviceLinkingFragment || destination.id == R.id.devModeFragment || destination.id == R.id.malwareStartFragment || destination.id == R.id.malwareScanningFragment || destination.id == R.id.malwareResultFragment || destination.id == R.id.ignoredItemsFragment || destination.id == R.id.scanHistoryFragment || destination.id == R.id.securitySettingsFragment || destination.id == R.id.proxyServerFragment
        // Bottom inset taken from the root window insets of the main container
        val insets = androidx.core.view.ViewCompat.getRootWindowInsets(activity.binding.mainContainer as ConstraintLayout)?.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
        // Falls back to 0 when the root insets are not yet available, for example before the view
        // is attached.
        val bottomInset = insets?.bottom ?: 0
        val layoutParams = (activity.binding.bottomDivider as MaterialDivider).getLayoutParams() as ConstraintLayout.LayoutParams
        // Detail screens lift the divider above the system bar: a 48 px bottom inset gives a 48 px
        // bottom margin, and every other screen uses 0.
        if (isDetailDestination) {
            ((activity.binding.bottomDivider as MaterialDivider).getLayoutParams() as ViewGroup.MarginLayoutParams).bottomMargin = bottomInset
        } else {
            ((activity.binding.bottomDivider as MaterialDivider).getLayoutParams() as ViewGroup.MarginLayoutParams).bottomMargin = 0
        }
        (activity.binding.bottomDivider as MaterialDivider).setLayoutParams(layoutParams)
        (activity.binding.contentContainer as ConstraintLayout).requestLayout()
        // Runs last, after the flags, visibility and margins above are set.
        activity.handleDestinationChange(destination.id)
        // The chat screen always hides the enhanced AI banner, even when the bottom navigation is
        // locked and the earlier branch was skipped.
        if (destination.id == R.id.chatFragment) {
            activity.hideEnhancedAiBanner()
            activity.sharedPreferenceManager().setHasShownEnhancedAiBanner(true)
        }
    }
}
