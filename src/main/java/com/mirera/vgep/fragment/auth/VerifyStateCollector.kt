/*
 * Drives sign-up verification from SessionState. The spinner is on while the session is active. On
 * success the data goes to the fragment's handler, and on error the message is shown. The view
 * model state is cleared after both outcomes.
 */
package com.mirera.vgep.fragment.auth

import app.viewmodel.ErrorNotice
import app.viewmodel.SessionActive
import app.viewmodel.SessionIdle
import app.viewmodel.SessionState
import app.viewmodel.VerifySuccess
import kotlinx.coroutines.flow.FlowCollector

class VerifyStateCollector(private val fragment: VerifyEmailFragment) : FlowCollector<SessionState> {
    override suspend fun emit(state: SessionState) {
        when (state) {
            is SessionIdle -> {}
            is SessionActive -> fragment.showLoading(true)
            is VerifySuccess -> {
                fragment.showLoading(false)
                fragment.handleSignUpVerificationSuccess(state.data)
                fragment.viewModel.clearState()
            }
            is ErrorNotice -> {
                fragment.showLoading(false)
                fragment.showError(state.message)
                // The error path keeps the same order as success: hide the spinner, report, then
                // clear.
                fragment.viewModel.clearState()
            }
        }
    }
}
