/*
 * Collects the profile-update state flow and maps each state onto the update button, its label and
 * its progress loader, showing a toast when an update succeeds or fails.
 */
package com.mirera.vgep.fragment.settings

import android.view.View
import com.mirera.vgep.databinding.FragmentProfileBinding
import kotlinx.coroutines.flow.FlowCollector
import app.viewmodel.AdState
import app.viewmodel.ErrorUiState
import app.viewmodel.ProfileIdle as Idle
import app.viewmodel.ProfileLoading as Loading
import app.viewmodel.UserDataEvent
import com.mirera.vgep.util.gone
import com.mirera.vgep.util.visible

class ProfileUpdateStateCollector(
    private val binding: FragmentProfileBinding,
    private val fragment: ProfileFragment
) : FlowCollector<AdState> {
    override suspend fun emit(value: AdState) {
        when (value) {
            // Idle leaves the current views as they are.
            Idle -> { /* no-op */
            }

            // The label goes INVISIBLE rather than gone, so it keeps its layout space while the
            // loader shows, and the button is disabled until a result arrives.
            Loading -> {
                binding.cpiProfileUpdateLoader.visible()
                binding.tvUpdateProfileText.visibility = View.INVISIBLE
                binding.updateProfileButton.isEnabled = false
            }

            is UserDataEvent -> {
                // Success restores the label and button, then closes the edit screen through the
                // fragment.
                binding.cpiProfileUpdateLoader.gone()
                fragment.showToast("Profile updated successfully!")
                binding.tvUpdateProfileText.visible()
                binding.updateProfileButton.isEnabled = true
                fragment.toggleProfileEditScreen(false)
            }

            is ErrorUiState -> {
                // On error the edit screen stays open, and a null exception message is shown as
                // the text null.
                binding.cpiProfileUpdateLoader.gone()
                binding.tvUpdateProfileText.visible()
                binding.updateProfileButton.isEnabled = true
                fragment.showToast(value.exception.message.toString())
            }
        }
    }

}
