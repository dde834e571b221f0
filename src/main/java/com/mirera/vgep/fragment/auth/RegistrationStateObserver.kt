/*
 * Suspends while it feeds the registration state flow into its collector.
 */
package com.mirera.vgep.fragment.auth

class RegistrationStateObserver(private val fragment: CreateAccountFragment) {
    suspend fun collectRegistrationState() {
        fragment.viewModel.state.collect(RegistrationStateCollector(fragment))
    }
}
