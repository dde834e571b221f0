/*
 * Routes touches on password fields to a fragment's onPasswordTouch handler chosen by ownerClass:
 * 0 create account, 1 login, and any other value reset password. Alongside the shared gesture refs
 * it carries a nullable EditText and the owning fragment. The fragment is cast to the type the tag
 * names, so a tag that does not match the fragment throws ClassCastException on the first touch.
 */
package com.mirera.vgep.fragment.auth

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref

class EditTextTouchListener(
    val startX: Ref.FloatRef,
    val startY: Ref.FloatRef,
    val startTime: Ref.LongRef,
    val moved: Ref.BooleanRef,
    val clickDuration: EditText?,
    val id: Fragment,
    val scaledTouchSlop: Int,
    val maxClickDuration: Int,
    val onValidate: () -> Any?,
    val ownerClass: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean = when (ownerClass) {
        0 -> CreateAccountFragment.onPasswordTouch(
            startX, startY, startTime, moved,
            clickDuration, id as CreateAccountFragment,
            scaledTouchSlop, maxClickDuration, onValidate, v, event
        )
        1 -> LoginFragment.onPasswordTouch(
            startX, startY, startTime, moved,
            clickDuration, id as LoginFragment,
            scaledTouchSlop, maxClickDuration, onValidate, v, event
        )
        else -> ResetPasswordFragment.onPasswordTouch(
            startX, startY, startTime, moved,
            clickDuration, id as ResetPasswordFragment,
            scaledTouchSlop, maxClickDuration, onValidate, v, event
        )
    }
}
