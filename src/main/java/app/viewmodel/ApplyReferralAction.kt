/*
 * Validates a referral code and checks for a stored session token, emitting an AuthError and
 * returning on either failure. Once both pass, it emits a loading state to the redeem flow. It
 * then collects the apply-referral use case on the IO dispatcher through ApplyReferralCollector,
 * which maps each result to a UI state.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class ApplyReferralAction(private val scope: CoroutineScope, private val viewModel: ReferralViewModel, private val referralCode: String) {
    suspend fun run() {
        val handler = viewModel.preferences
        val redeem = viewModel.redeemRequests
        val code = referralCode
        // Empty and short codes get distinct messages; e.g. "AB1" fails the length check while
        // "ABCD" passes.
        val error: Exception? = when {
            code.isEmpty() -> {
                Exception("Please enter a valid referral code.")
            }
            code.length < 4 -> {
                Exception("Referral code must be at least 4 characters long.")
            }
            else -> {
                null
            }
        }
        if (error != null) {
            redeem.emit(AuthError(Exception(error.message.toString())))
            return
        }
        val sessionToken = handler.getAccessToken()
        if (sessionToken.isNullOrBlank()) {
            redeem.emit(AuthError(Exception("Session expired. Please login again.")))
            return
        }
        val providerId = handler.getActiveSubscriptionIdentifierForReferral(false)
        // Loading is emitted only after both checks pass, so a rejected code never shows progress.
        redeem.emit(ReferralProgressLoading)
        val subscriptionStatus = if (handler.getIsSubscriptionActive()) "Subscribed" else "No Subscription"
        val sourceFlow = viewModel.applyReferralCodeUseCase(sessionToken, referralCode, subscriptionStatus, providerId!!)
        val progressFlow = sourceFlow.flowOn(Dispatchers.IO)
        progressFlow.collect(ApplyReferralCollector(viewModel, scope))
    }
}
