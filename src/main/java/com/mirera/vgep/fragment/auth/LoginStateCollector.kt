/*
 * Maps Google sign-in states onto the account-creation fragment. Loading shows the spinner,
 * success hides it and passes the login response to the fragment, and an error hides it and shows
 * the message as a toast. After a success or an error, resetState is called on the login view
 * model.
 */
package com.mirera.vgep.fragment.auth

import kotlinx.coroutines.flow.FlowCollector
import app.viewmodel.ErrorState
import app.viewmodel.GoogleSignInIdle
import app.viewmodel.GoogleSignInLoading
import app.viewmodel.GoogleSignInState
import app.viewmodel.LoginSuccess

class GoogleSignUpStateCollector(private val fragment: CreateAccountFragment) : FlowCollector<GoogleSignInState> {
    override suspend fun emit(value: GoogleSignInState) {
        // The idle state leaves the UI untouched.
        when (value) {
            is GoogleSignInIdle -> {
            }

            is GoogleSignInLoading -> fragment.showLoading(true)
            is LoginSuccess -> {
                fragment.showLoading(false)
                fragment.handleGoogleSignInSuccessWithLoginResponse(value.data)
                fragment.loginViewModel.resetState()
            }

            is ErrorState -> {
                fragment.showLoading(false)
                fragment.showToast(value.message)
                fragment.loginViewModel.resetState()
            }
        }
    }
}
