/*
 * Maps each login state from the view model onto LoginFragment calls. The loading event shows the
 * indicator. Success and form errors both hide it, pass the data or message to the fragment, and
 * then reset the view model state.
 */
package com.mirera.vgep.fragment.auth

import kotlinx.coroutines.flow.FlowCollector
import app.viewmodel.FormErrorMessage
import app.viewmodel.LoadingStartedEvent
import app.viewmodel.LoginIdle
import app.viewmodel.LoginState
import app.viewmodel.LoginSuccess2

internal class LoginStateCollector(
    private val fragment: LoginFragment
) : FlowCollector<LoginState> {

    override suspend fun emit(value: LoginState) {
        when (value) {
            is LoginIdle -> Unit

            is LoginSuccess2 -> {
                fragment.showLoading(false)
                fragment.handleLoginSuccess(value.data)
                // The reset comes after handleLoginSuccess has received the data.
                fragment.viewModel.resetState()
            }

            is LoadingStartedEvent -> fragment.showLoading(true)

            is FormErrorMessage -> {
                fragment.showLoading(false)
                fragment.showError(value.message)
                fragment.viewModel.resetState()
            }
        }
    }
}
