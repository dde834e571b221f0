/*
 * Suspends while forwarding every Google sign-in state to this fragment's collector.
 */
package com.mirera.vgep.fragment.auth

internal suspend fun LoginFragment.observeGoogleSignInState() {
    viewModel.googleSignInState.collect(GoogleSignInStateCollector(this))
}
