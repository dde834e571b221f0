/*
 * Drives the move to OTP verification from the view model's navigation state. The loading state
 * shows the indicator. A success hides it and opens the verification screen with the state's
 * email. An error hides it and shows the message, and both outcomes then reset the view model
 * state.
 */
package com.mirera.vgep.fragment.auth

import kotlinx.coroutines.flow.FlowCollector
import app.viewmodel.EmailSuccessState
import app.viewmodel.OtpNavigationIdle
import app.viewmodel.OtpNavigationLoading
import app.viewmodel.OtpNavigationState
import app.viewmodel.ResetErrorState

internal class OtpNavigationCollector(
    private val fragment: LoginFragment
) : FlowCollector<OtpNavigationState> {

    override suspend fun emit(value: OtpNavigationState) {
        when (value) {

            is OtpNavigationIdle -> Unit

            is OtpNavigationLoading -> fragment.showLoading(true)

            is EmailSuccessState -> {
                fragment.showLoading(false)
                // The email carried by the success state is what the verification screen receives.
                fragment.navigateToVerificationScreen(value.email)
                fragment.viewModel.resetState()
            }

            is ResetErrorState -> {
                fragment.showLoading(false)
                fragment.showError(value.message)
                fragment.viewModel.resetState()
            }
        }
    }
}
