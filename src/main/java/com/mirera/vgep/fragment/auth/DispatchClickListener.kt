/*
 * Handles view clicks for whatever owner the integer tag names, and only tag 15 has a branch. For
 * that tag the owner is a ForceUpdateDialogFragment. If it sits in a CompanySplashActivity, the
 * click requests the activity's app update info and passes a successful result to
 * UpdateResultHandler, opening the store page if the request fails. Any other host opens the store
 * page through the fragment's context.
 */
package com.mirera.vgep.fragment.auth

import android.view.View
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.mirera.vgep.activity.CompanySplashActivity
import handlers.UpdateResultHandler
import forceupdate.ForceUpdateDialogFragment

// Shared click listener; ownerClass2 selects which owner's click handler runs.
class DispatchClickListener(
    private val ownerClass: Any,
    private val ownerClass2: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any tag other than 15 leaves the click unhandled.
        when (ownerClass2) {
            15 -> {
                // Throws ClassCastException if the owner passed with tag 15 is not a
                // ForceUpdateDialogFragment.
                val owner = ownerClass as ForceUpdateDialogFragment
                com.bumptech.glide.f_2.performHapticClick(v)
                val activity = owner.activity
                if (activity is CompanySplashActivity) {
                    val task = activity.appUpdateManager.appUpdateInfo
                    val handler = UpdateResultHandler(activity, 1)
                    task.addOnSuccessListener(OnSuccessListener { handler(it) })
                        .addOnFailureListener(OnFailureListener { UpdateResultHandler.openStorePage(activity) })
                } else {
                    // With no attached context, nothing is opened.
                    owner.context?.let {
                        UpdateResultHandler.openStorePage(it)
                    }
                }
            }
        }
    }
}
