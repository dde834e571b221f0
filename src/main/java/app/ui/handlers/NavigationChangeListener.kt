package app.ui.handlers

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.divider.MaterialDivider
import kotlin.jvm.internal.Ref

/**
 * Reacts to each navigation destination change; previousDestinationId is shared state that carries
 * the last destination id across calls.
 */
class NavigationChangeListener(private val activity: MainActivity, private val previousDestinationId: Ref.IntRef) : p3.r_2 {
    override fun a(controller: androidx.navigation.NavController, destination: androidx.navigation.NavDestination) {
        val chatFragmentId = R.id.chatFragment
        val voiceModeFragmentId = R.id.voiceModeFragment
        // Chat and voice mode count as one area, so moving between the two keeps the socket
        // connected.
        val wasInChat = previousDestinationId.element == chatFragmentId || previousDestinationId.element == voiceModeFragmentId
        val isInChat = destination.b.a == chatFragmentId || destination.b.a == voiceModeFragmentId
        // Disconnect only on leaving that area, not on every change while outside it.
        if (wasInChat && !isInChat) {
            com.bumptech.glide.f_2.logDebug(activity, activity.tag + ": Navigating away from chat/voice fragments - disconnecting socket")
            activity.socketUseCase.disconnect()
        }
        // Must be updated after the chat check above, which needs the old value.
        previousDestinationId.element = destination.b.a
        // Only top-level tab destinations are synced, and only when the selected item differs, so
        // reselecting the current tab does not fire again.
        if (setOf(R.id.vpnConnectionFragment, R.id.speedTestStartFragment, R.id.chatFragment, R.id.bypassFragment, R.id.settingsFragment).contains(destination.b.a) && (activity.binding.bottomNavigationView as BottomNavigationView).b.h != destination.b.a) {
            (activity.binding.bottomNavigationView as BottomNavigationView).a(destination.b.a)
            com.bumptech.glide.f_2.logDebug(activity, "Bottom navigation synced to destination: ${destination.b.a}")
        }
        // Account, referral and profile screens are not main destinations; every other id is.
        activity.isMainDestination = !(destination.b.a == R.id.createAccountFragment || destination.b.a == R.id.loginFragment || destination.b.a == R.id.forgotPasswordFragment || destination.b.a == R.id.resetPasswordFragment || destination.b.a == R.id.verifyEmailFragment || destination.b.a == R.id.referAndEarnIntroFragment || destination.b.a == R.id.referralDashboardFragment || destination.b.a == R.id.profileFragment)
        activity.findViewById<View>(R.id.main_activity_container)?.requestApplyInsets()
        // While navigation is locked, the visibility of the bar, its container and background, and
        // the no-internet text are all left as they are.
        if (!activity.isBottomNavigationLocked) {
            val hideNavigation = MainActivity.shouldHideBottomNavigation(destination.b.a)
            (activity.binding.bottomNavigationView as BottomNavigationView).setVisibility(if (hideNavigation) View.GONE else View.VISIBLE)
            (activity.binding.bottomNavigationContainer as ConstraintLayout).setVisibility(if (hideNavigation) View.GONE else View.VISIBLE)
            activity.binding.bottomBarBackground.setVisibility(if (!hideNavigation) View.VISIBLE else View.GONE)
            activity.binding.noInternetTextView.setText(if (hideNavigation) activity.getString(R.string.no_internet_connection) else activity.getString(R.string.no_internet___connection))
            // Screens with no bottom bar also dismiss the AI banner for good by marking it shown.
            if (hideNavigation) {
                activity.hideEnhancedAiBanner()
                activity.sharedPreferenceManager().setHasShownEnhancedAiBanner(true)
            }
        }
        // Detail screens have no bottom bar, so the divider is lifted by the system bottom inset
        // instead.
        val isDetailDestination = destination.b.a == R.id.speedTestResultFragment || destination.b.a == R.id.killSwitchFragment || destination.b.a == R.id.killSwitchDetailsFragment || destination.b.a == R.id.faqFragment || destination.b.a == R.id.troubleShootFragment || destination.b.a == R.id.howToUseFragment || destination.b.a == R.id.helpFragment || destination.b.a == R.id.videoPlayerFragment || destination.b.a == R.id.proxySettingFragment || destination.b.a == R.id.proxyConnectionFragment || destination.b.a == R.id.ipInfoFragment || destination.b.a == R.id.qrScannerFragment || destination.b.a == R.id.qrScannerDeviceLinkingFragment || destination.b.a == R.id.devModeFragment || destination.b.a == R.id.malwareStartFragment || destination.b.a == R.id.malwareScanningFragment || destination.b.a == R.id.malwareResultFragment || destination.b.a == R.id.ignoredItemsFragment || destination.b.a == R.id.scanHistoryFragment || destination.b.a == R.id.securitySettingsFragment || destination.b.a == R.id.proxyServerFragment
        // Bottom inset taken from the root window insets of the main container
        val insets = x1.g0_2.a(activity.binding.mainContainer as ConstraintLayout)?.a?.f(519)
        // With no insets available the inset is treated as 0, which leaves the margin at zero.
        val bottomInset = insets?.d ?: 0
        // The same params object is changed through a cast below and then set again, so the new
        // margin takes effect.
        val layoutParams = (activity.binding.bottomDivider as MaterialDivider).getLayoutParams() as ConstraintLayout.LayoutParams
        if (isDetailDestination) {
            ((activity.binding.bottomDivider as MaterialDivider).getLayoutParams() as ViewGroup.MarginLayoutParams).bottomMargin = bottomInset
        } else {
            ((activity.binding.bottomDivider as MaterialDivider).getLayoutParams() as ViewGroup.MarginLayoutParams).bottomMargin = 0
        }
        (activity.binding.bottomDivider as MaterialDivider).setLayoutParams(layoutParams)
        (activity.binding.contentContainer as ConstraintLayout).requestLayout()
        activity.handleDestinationChange(destination.b.a)
        // Opening chat also marks the AI banner as shown, whether or not navigation is locked.
        if (destination.b.a == R.id.chatFragment) {
            activity.hideEnhancedAiBanner()
            activity.sharedPreferenceManager().setHasShownEnhancedAiBanner(true)
        }
    }
}
