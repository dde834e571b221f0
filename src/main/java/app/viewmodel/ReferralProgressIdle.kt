/*
 * Aliases for the referral error leaf, plus the idle, loading and success states; success carries
 * untyped data.
 */
package app.viewmodel

/** Referral request states besides the failure leaf [ReferralProgressState.Error]. */
typealias AuthError = ReferralProgressState.Error
typealias ReferralProgressError = ReferralProgressState.Error

object ReferralProgressIdle : ReferralProgressState()

object ReferralProgressLoading : ReferralProgressState()

data class ReferralProgressSuccess(val data: Any?) : ReferralProgressState()
