/*
 * Passes every viewModel.resendState emission to a ResendCodeCollector for this fragment,
 * suspending while collecting.
 */
package com.mirera.vgep.fragment.auth

suspend fun VerifyEmailFragment.collectResendState() {
    viewModel.resendState.collect(ResendCodeCollector(this))
}
