/*
 * Suspends while forwarding every login state to this fragment's collector.
 */
package com.mirera.vgep.fragment.auth

internal suspend fun LoginFragment.observeLoginState() {
    viewModel.loginState.collect(LoginStateCollector(this))
}
