/*
 * Forwards touches on several fragments' edit texts to the matching static onEditTextTouch
 * handler, chosen by the ownerClass tag. The tags map as 0 create account, 1 forgot password, 2
 * login, 3 verify email, 4 restriction configuration, and any other value to the referral
 * dashboard. These tags differ from DispatchFocusChangeListener's, where login is 3 and 4. The
 * start position, start time and moved flag are Ref holders, so a gesture's state carries across
 * the separate down, move and up events a handler sees.
 */
package com.mirera.vgep.fragment.auth

import android.view.MotionEvent
import android.view.View
import com.mirera.vgep.fragment.parental_control.ConfigureRestrictionFragment
import com.mirera.vgep.fragment.referral.ReferralDashboardFragment
import kotlin.jvm.internal.Ref

class DispatchTouchListener(
    val startX: Ref.FloatRef,
    val startY: Ref.FloatRef,
    val startTime: Ref.LongRef,
    val moved: Ref.BooleanRef,
    val scaledTouchSlop: Int,
    val maxClickDuration: Int,
    val onValidate: () -> Any?,
    val ownerClass: Int
) : View.OnTouchListener {

    /**
     * The handler's Boolean becomes the listener's result, and true tells Android the event is
     * consumed, so the view's own touch handling is skipped.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = when (ownerClass) {
        0 -> CreateAccountFragment.onEditTextTouch(
            startX, startY, startTime, moved,
            scaledTouchSlop, maxClickDuration, onValidate, v, event
        )
        1 -> ForgotPasswordFragment.onEditTextTouch(
            startX, startY, startTime, moved,
            scaledTouchSlop, maxClickDuration, onValidate, v, event
        )
        2 -> LoginFragment.onEditTextTouch(
            startX, startY, startTime, moved,
            scaledTouchSlop, maxClickDuration, onValidate, v, event
        )
        3 -> VerifyEmailFragment.onEditTextTouch(
            startX, startY, startTime, moved,
            scaledTouchSlop, maxClickDuration, onValidate, v, event
        )
        4 -> ConfigureRestrictionFragment.onEditTextTouch(
            startX, startY, startTime, moved,
            scaledTouchSlop, maxClickDuration, onValidate, v, event
        )
        else -> ReferralDashboardFragment.onEditTextTouch(
            startX, startY, startTime, moved,
            scaledTouchSlop, maxClickDuration, onValidate, v, event
        )
    }
}
