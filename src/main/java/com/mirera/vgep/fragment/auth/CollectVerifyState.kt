/*
 * Passes every viewModel.verificationState emission to a VerifyStateCollector bound to this
 * fragment.
 */
package com.mirera.vgep.fragment.auth

suspend fun VerifyEmailFragment.collectVerifyState() {
    viewModel.verificationState.collect(VerifyStateCollector(this))
}
