/*
 * Failure state for referral progress, wrapping the thrown exception.
 */
package app.viewmodel

sealed class ReferralProgressState {
    data class Error(val exception: Exception) : ReferralProgressState()
}
