/*
 * Builds the navigation directions used to leave the parental control dashboard for five
 * destinations. The PIN verification and "who is using the app" routes carry an isLoginGate flag
 * that defaults to true. It is held in a data class whose arguments getter writes it into a fresh
 * Bundle on every read. The other three routes carry no arguments, so they are plain
 * ActionOnlyNavDirections holding only an action id. Callers go through the companion functions,
 * since the private constructor keeps the outer class from being created.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class ParentalControlDashboardFragmentDirections private constructor() {
  data class ActionParentalControlDashboardFragmentToVerificationPinFragment(
    val isLoginGate: Boolean = true,
  ) : NavDirections {
    override val actionId: Int = R.id.action_parentalControlDashboardFragment_to_verificationPinFragment

    /**
     * A new Bundle is built on each access, so changes a caller makes to one returned Bundle do
     * not reach later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isLoginGate", this.isLoginGate)
        return result
      }
  }

  data class ActionParentalControlDashboardFragmentToWhoUsingTheAppFragment(
    val isLoginGate: Boolean = true,
  ) : NavDirections {
    override val actionId: Int = R.id.action_parentalControlDashboardFragment_to_whoUsingTheAppFragment

    /**
     * The key "isLoginGate" must match the name the destination reads; a mismatch silently gives
     * the destination its default value.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isLoginGate", this.isLoginGate)
        return result
      }
  }

  companion object {
    /**
     * Returns the NavDirections interface rather than the data class, so callers cannot depend on
     * the concrete type.
     */
    public fun actionParentalControlDashboardFragmentToVerificationPinFragment(isLoginGate: Boolean =
        true): NavDirections =
        ActionParentalControlDashboardFragmentToVerificationPinFragment(isLoginGate)

    public fun actionParentalControlDashboardFragmentToWhoUsingTheAppFragment(isLoginGate: Boolean =
        true): NavDirections =
        ActionParentalControlDashboardFragmentToWhoUsingTheAppFragment(isLoginGate)

    /**
     * With no arguments, the destination gets only the action id.
     */
    public fun actionParentalControlDashboardFragmentToConfigureRestrictionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parentalControlDashboardFragment_to_configureRestrictionFragment)

    public fun actionParentalControlDashboardFragmentToParentVoiceEnrollmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parentalControlDashboardFragment_to_parentVoiceEnrollmentFragment)

    public fun actionParentalControlDashboardFragmentToVoicePrintDashboardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parentalControlDashboardFragment_to_voicePrintDashboardFragment)
  }
}
