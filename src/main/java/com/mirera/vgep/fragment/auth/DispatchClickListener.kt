package com.mirera.vgep.fragment.auth

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.mirera.vgep.activity.CompanySplashActivity
import com.mirera.vgep.fragment.bypass.BypassFragment
import com.mirera.vgep.fragment.bypass.DomainBypassFragment
import com.mirera.vgep.fragment.dev.DevModeFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeConnectionStatusFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeEventsFragment
import com.mirera.vgep.fragment.settings.HowToUseFragment
import com.mirera.vgep.fragment.settings.LanguageSettingsFragment
import com.mirera.vgep.fragment.settings.TroubleShootFragment
import com.mirera.vgep.fragment.vpn.category.CategoryManager
import com.inmobi.media.E8
import com.inmobi.media.x2_2
import handlers.UpdateResultHandler
import billing.SelectedServerStore
import forceupdate.ForceUpdateDialogFragment

// Shared click listener; ownerClass2 selects which owner's click handler runs.
class DispatchClickListener(
    private val ownerClass: Any,
    private val ownerClass2: Int
) : View.OnClickListener {

    /**
     * Each branch casts ownerClass to the type its index expects; pairing an index with another
     * owner type throws ClassCastException on click.
     */
    override fun onClick(v: View) {
        when (ownerClass2) {
            0 -> { val owner = ownerClass as ResetPasswordFragment;                 ResetPasswordFragment.handleClick(owner, v) }
            1 -> { val owner = ownerClass as BypassFragment;                       BypassFragment.handleClick(owner, v) }
            2 -> { val owner = ownerClass as DomainBypassFragment;                 DomainBypassFragment.handleClick(owner, v) }
            3 -> { val owner = ownerClass as DevModeFragment;                      DevModeFragment.handleClick(owner, v) }
            4 -> { val owner = ownerClass as DevModeConnectionStatusFragment;      DevModeConnectionStatusFragment.handleClick(owner, v) }
            5 -> { val owner = ownerClass as DevModeEventsFragment;                DevModeEventsFragment.handleClick(owner, v) }
            6 -> { val owner = ownerClass as HowToUseFragment;                     HowToUseFragment.handleClick(owner, v) }
            7 -> { val owner = ownerClass as LanguageSettingsFragment;             LanguageSettingsFragment.handleClick(owner, v) }
            8 -> { val owner = ownerClass as TroubleShootFragment;                 TroubleShootFragment.handleClick(owner, v) }
            // After calling g() this branch always throws NullPointerException.
            9 -> {
                val owner = ownerClass as com.google.android.material.datepicker.m_2
                owner.g()
                throw NullPointerException()
            }
            10 -> { val owner = ownerClass as E8;                                  E8.a(owner, v) }
            11 -> { val owner = ownerClass as x2_2;                                x2_2.a(owner, v) }
            12 -> {
                val owner = ownerClass as md.d_2
                // Nothing happens when the field i is null; otherwise the text is cleared and q()
                // runs.
                owner.i?.run { text?.clear(); owner.q() }
            }
            13 -> { val owner = ownerClass as md.j; owner.u() }
            14 -> {
                // Toggles password masking while keeping the cursor position
                val owner = ownerClass as md.u_2
                // Returns early when there is no field to toggle.
                val target = owner.f ?: return
                // Captured before swapping the transformation, since changing it can reset the
                // cursor.
                val start = target.selectionEnd
                if (owner.f?.transformationMethod is PasswordTransformationMethod) {
                    target.transformationMethod = null
                } else {
                    target.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // selectionEnd is -1 when there is no selection, so the cursor is restored only
                // for a valid position.
                if (start >= 0) target.setSelection(start)
                owner.q()
            }
            15 -> {
                val owner = ownerClass as ForceUpdateDialogFragment
                // Runs for the clicked view before the update check or the fallback.
                com.bumptech.glide.f_2.performHapticClick(v)
                val activity = owner.activity
                // An update check runs only when hosted in CompanySplashActivity; success and
                // failure each get their own listener.
                if (activity is CompanySplashActivity) {
                    val task = activity.appUpdateManager.appUpdateInfo
                    val handler = UpdateResultHandler(activity, 1)
                    task.addOnSuccessListener(androidx.camera.core.w_2(handler, 25))
                        .addOnFailureListener(androidx.camera.core.w_2(activity, 26))
                } else {
                    // With no attached context, nothing is saved.
                    owner.context?.let {
                        SelectedServerStore.saveFrom(it)
                    }
                }
            }
            else -> { val owner = ownerClass as CategoryManager;                   CategoryManager.handleClick(owner, v) }
        }
    }
}
