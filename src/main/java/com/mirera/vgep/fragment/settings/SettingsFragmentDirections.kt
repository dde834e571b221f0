/*
 * Builds the navigation directions used to leave the settings screen, each one pairing an action
 * id from `R.id` with any arguments so a `NavController` can navigate with it. Callers get a
 * direction from a companion function and pass it to navigation. The who-using-the-app route is
 * the only one with an argument, carried by a data class that writes `isLoginGate` into a
 * `Bundle`. Every other route wraps its action id in `ActionOnlyNavDirections` and passes no
 * arguments.
 */
package com.mirera.vgep.fragment.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

/**
 * The private constructor blocks instances, so the class acts only as a namespace for its nested
 * type and companion functions.
 */
class SettingsFragmentDirections private constructor() {
  /**
   * As a data class, two of these directions are equal when their `isLoginGate` values match,
   * which lets navigation compare repeated requests.
   */
  data class ActionSettingsFragmentToWhoUsingTheAppFragment(
    public val isLoginGate: Boolean = true,
  ) : NavDirections {
    /**
     * This id must name an action declared in the navigation graph, or navigation with these
     * directions fails at runtime.
     */
    public override val actionId: Int = R.id.action_settingsFragment_to_whoUsingTheAppFragment

    /**
     * Each read builds a fresh `Bundle`, so changing a returned bundle never alters later reads.
     * For example, `isLoginGate = false` produces a bundle holding `"isLoginGate" -> false`. The
     * key must match the argument name the destination reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isLoginGate", this.isLoginGate)
        return result
      }
  }

  public companion object {
    /**
     * The default of `true` matches the data class default, so a call with no argument gives the
     * same result as passing `true`.
     */
    public fun actionSettingsFragmentToWhoUsingTheAppFragment(isLoginGate: Boolean = true):
        NavDirections = ActionSettingsFragmentToWhoUsingTheAppFragment(isLoginGate)

    /**
     * `ActionOnlyNavDirections` carries just the action id with an empty argument bundle, so the
     * destination gets no arguments from this route.
     */
    public fun actionSettingsFragmentToAdBlockerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_adBlockerFragment)

    public fun actionSettingsFragmentToConfigureRestrictionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_configureRestrictionFragment)

    public fun actionSettingsFragmentToDevModeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_devModeFragment)

    public fun actionSettingsFragmentToEnableParentalControlFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_enableParentalControlFragment)

    public fun actionSettingsFragmentToFaqFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_faqFragment)

    public fun actionSettingsFragmentToHowToUseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_howToUseFragment)

    public fun actionSettingsFragmentToIpInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_ipInfoFragment)

    public fun actionSettingsFragmentToKillSwitchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_killSwitchFragment)

    public fun actionSettingsFragmentToLanguageSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_languageSettingsFragment)

    public fun actionSettingsFragmentToMalwareStartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_malwareStartFragment)

    public fun actionSettingsFragmentToParentPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_parentPasswordFragment)

    public fun actionSettingsFragmentToParentVoiceEnrollmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_parentVoiceEnrollmentFragment)

    public fun actionSettingsFragmentToParentalControlDashboardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_parentalControlDashboardFragment)

    public fun actionSettingsFragmentToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_profileFragment)

    public fun actionSettingsFragmentToProxyServerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_proxyServerFragment)

    public fun actionSettingsFragmentToProxySettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_proxySettingFragment)

    public fun actionSettingsFragmentToQrScannerDeviceLinkingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_qrScannerDeviceLinkingFragment)

    public fun actionSettingsFragmentToQrScannerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_qrScannerFragment)

    public fun actionSettingsFragmentToReferAndEarnIntroFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_referAndEarnIntroFragment)

    public fun actionSettingsFragmentToReferralDashboardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_referralDashboardFragment)

    public fun actionSettingsFragmentToTroubleShootFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_troubleShootFragment)

    /**
     * To add an argument to any of these routes, replace its `ActionOnlyNavDirections` with a type
     * that fills `arguments`, as the who-using-the-app route does.
     */
    public fun actionSettingsFragmentToVoicePrintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_voicePrintFragment)
  }
}
