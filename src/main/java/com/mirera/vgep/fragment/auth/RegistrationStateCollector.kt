/*
 * Maps registration states onto the account-creation fragment. Loading shows the spinner, success
 * hides it and passes the result to the fragment, and an error hides it and shows the message as a
 * toast. Both of these outcomes then call resetState on the registration view model.
 */
package com.mirera.vgep.fragment.auth

import kotlinx.coroutines.flow.FlowCollector
import app.viewmodel.ErrorMessage
import app.viewmodel.RegisterSuccess
import app.viewmodel.RegistrationIdle
import app.viewmodel.RegistrationLoading
import app.viewmodel.RegistrationState

class RegistrationStateCollector(private val fragment: CreateAccountFragment) : FlowCollector<RegistrationState> {
    override suspend fun emit(state: RegistrationState) {
        when (state) {
            is RegistrationIdle -> {
            }

            is RegistrationLoading -> fragment.showLoading(true)
            is RegisterSuccess -> {
                fragment.showLoading(false)
                fragment.handleRegistrationSuccess(state.data)
                fragment.viewModel.resetState()
            }

            is ErrorMessage -> {
                fragment.showLoading(false)
                fragment.showToast(state.message)
                fragment.viewModel.resetState()
            }
        }
    }
}
