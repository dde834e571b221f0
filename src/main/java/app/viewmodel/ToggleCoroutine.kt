/*
 * Calls the referral view model's refreshReferralProgress with true.
 */
package app.viewmodel

internal class ToggleCoroutine(private val owner: ReferralViewModel) {
    suspend fun run() {
        owner.refreshReferralProgress(true)
    }
}
