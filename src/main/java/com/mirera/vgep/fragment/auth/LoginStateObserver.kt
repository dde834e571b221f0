/*
 * Suspends while it feeds the login state flow into the Google sign-up collector.
 */
package com.mirera.vgep.fragment.auth

class LoginStateObserver(private val fragment: CreateAccountFragment) {
    suspend fun collectLoginState() {
        fragment.loginViewModel.state.collect(GoogleSignUpStateCollector(fragment))
    }
}
