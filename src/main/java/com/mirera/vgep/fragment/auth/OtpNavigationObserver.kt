/*
 * Suspends while forwarding every OTP navigation state to this fragment's collector.
 */
package com.mirera.vgep.fragment.auth

internal suspend fun LoginFragment.observeNavigateToOtpState() {
    viewModel.navigateToOtpState.collect(OtpNavigationCollector(this))
}
