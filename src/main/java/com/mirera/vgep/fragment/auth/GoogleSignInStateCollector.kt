/*
 * Maps each Google sign-in state from the view model onto LoginFragment calls. The loading state
 * shows the indicator. The success and error states hide it, hand the result or message to the
 * fragment, then ask the view model to reset its state.
 */
package com.mirera.vgep.fragment.auth

import kotlinx.coroutines.flow.FlowCollector
import app.viewmodel.ErrorState
import app.viewmodel.GoogleSignInIdle
import app.viewmodel.GoogleSignInLoading
import app.viewmodel.GoogleSignInState
import app.viewmodel.LoginSuccess

internal class GoogleSignInStateCollector(
    private val fragment: LoginFragment
) : FlowCollector<GoogleSignInState> {

    override suspend fun emit(value: GoogleSignInState) {
        when (value) {
            is GoogleSignInIdle -> Unit

            is GoogleSignInLoading -> fragment.showLoading(true)

            is LoginSuccess -> {
                fragment.showLoading(false)
                fragment.handleLoginSuccess(value.data)
                // The reset runs only after the fragment has used the login data.
                fragment.viewModel.resetState()
            }

            is ErrorState -> {
                fragment.showLoading(false)
                fragment.showError(value.message)
                fragment.viewModel.resetState()
            }
        }
    }
}
