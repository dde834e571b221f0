/*
 * Maps each referral progress state onto the progress button. Loading calls showLoading(true).
 * Success calls hideLoading(false, false). An auth error calls hideLoading(false, false) too and
 * also shows the exception message as a toast. The when has no else branch, so a new state subtype
 * needs its own case here.
 */
package com.mirera.vgep.fragment.referral

import app.viewmodel.AuthError
import app.viewmodel.ReferralProgressIdle
import app.viewmodel.ReferralProgressLoading
import app.viewmodel.ReferralProgressState
import app.viewmodel.ReferralProgressSuccess

import app.ui.binding.FragmentReferralDashboardBinding

import kotlinx.coroutines.flow.FlowCollector

internal class ReferralProgressStateCollector(
    private val binding: FragmentReferralDashboardBinding,
    private val fragment: ReferralDashboardFragment,
) : FlowCollector<ReferralProgressState> {

    override suspend fun emit(value: ReferralProgressState) {
        when (value) {
            // Idle leaves the button as it is.
            ReferralProgressIdle -> Unit
            ReferralProgressLoading -> binding.progressButton.showLoading(true)
            is ReferralProgressSuccess -> binding.progressButton.hideLoading(false, false)
            is AuthError -> {
                binding.progressButton.hideLoading(false, false)
                // A null message turns into the text "null" through toString, and that text is
                // what the toast shows.
                fragment.showToast(value.exception.message.toString())
            }
        }
    }
}
