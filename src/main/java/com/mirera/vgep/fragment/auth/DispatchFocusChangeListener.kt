/*
 * One focus-change listener class serves several fragments, and the ownerClass tag picks which
 * fragment's static handler receives the four stored values plus the view and its new focus state.
 * Tags 0 and 1 reach the two CreateAccountFragment handlers and 3 and 4 the LoginFragment
 * handlers. Tags 2, 5, 6 and 7 go to the forgot-password, reset-password, verify-email and
 * restriction handlers. The hasFocus field is a Ref holder, so anything a handler writes to it
 * persists between focus events.
 */
package com.mirera.vgep.fragment.auth

import android.view.View
import com.mirera.vgep.fragment.parental_control.ConfigureRestrictionFragment
import com.mirera.vgep.fragment.referral.ReferralDashboardFragment
import kotlin.jvm.internal.Ref

class DispatchFocusChangeListener(
    val onValidate: () -> Any?,
    val hasFocus: Ref.BooleanRef,
    val labelFontResId: () -> Any?,
    val ownerClass: Int
) : View.OnFocusChangeListener {

    /**
     * hasFocusX is the focus state Android reports for this event and is distinct from the shared
     * hasFocus ref.
     */
    override fun onFocusChange(v: View, hasFocusX: Boolean) {
        // Tags above 7, and negative tags, all fall through to the ReferralDashboardFragment
        // handler.
        when (ownerClass) {
            0 -> CreateAccountFragment.onPasswordFocusChanged(
                onValidate, hasFocus, labelFontResId, v, hasFocusX
            )
            1 -> CreateAccountFragment.onEditTextFocusChanged(
                onValidate, hasFocus, labelFontResId, v, hasFocusX
            )
            2 -> ForgotPasswordFragment.onFocusChange(
                onValidate, hasFocus, labelFontResId, v, hasFocusX
            )
            3 -> LoginFragment.onPasswordFocusChanged(
                onValidate, hasFocus, labelFontResId, v, hasFocusX
            )
            4 -> LoginFragment.onEmailFocusChanged(
                onValidate, hasFocus, labelFontResId, v, hasFocusX
            )
            5 -> ResetPasswordFragment.onFieldFocusChanged(
                onValidate, hasFocus, labelFontResId, v, hasFocusX
            )
            6 -> VerifyEmailFragment.onEditTextFocusChanged(
                onValidate, hasFocus, labelFontResId, v, hasFocusX
            )
            7 -> ConfigureRestrictionFragment.onEditFocusChanged(
                onValidate, hasFocus, labelFontResId, v, hasFocusX
            )
            else -> ReferralDashboardFragment.onEditTextFocusChanged(
                onValidate, hasFocus, labelFontResId, v, hasFocusX
            )
        }
    }
}
