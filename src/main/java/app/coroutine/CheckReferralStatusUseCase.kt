package app.coroutine

import app.repository.AuthPreferences
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.ReferralStatusRequest
import com.mirera.domain.model.auth.log
import device.AuthRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Use case for checking and updating referral status based on subscription status
 */
class CheckReferralStatusUseCase constructor(
    private val preferenceRepository: AuthPreferences,
    private val authRepository: AuthRepository,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls can still
     * launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val inProgress = AtomicBoolean(false)

    /**
     * Checks subscription status and updates referral status if needed
     * @param subscriptionIdentifier The subscription identifier used in the referral status update
     */
    fun checkAndUpdate(subscriptionIdentifier: String) {
        // The flag is set only inside the launched coroutine, so it blocks later calls only once
        // that coroutine has started running.
        if (inProgress.get()) {
            log("CheckAndUpdateReferralStatusUseCase Request already in progress, skipping")
            return
        }

        val isActive = preferenceRepository.preferences.isSubscriptionActive
        // These exact strings are stored and compared with the saved status; renaming one counts
        // as a status change on the next check.
        val statusString = if (isActive) "Subscribed" else "No Subscription"

        // Get saved preferences
        val previousStatus = preferenceRepository.preferences.lastReportedSubscriptionStatusString
        val lastReportedTimestamp = preferenceRepository.preferences.lastReportedSubscriptionStatusTimestamp
        val currentTime = System.currentTimeMillis()

        // Check conditions for updating referral status
        val statusChanged = statusString != previousStatus
        // 86400000 ms is 24 hours. A zero timestamp is left to neverReported. Example: reported at
        // 1000, now 86401001, so the gap of 86400001 counts as over a day.
        val isOverDay = lastReportedTimestamp > 0 && (currentTime - lastReportedTimestamp) > 86400000L
        val neverReported = lastReportedTimestamp == 0L

        // Only update if one of these conditions is true:
        // 1. Status has changed
        // 2. 24 hours have passed since last update
        // 3. This is the first time reporting a status
        if (!statusChanged && !isOverDay && !neverReported) {
            log("CheckAndUpdateReferralStatusUseCase Subscription status unchanged and within 24-hour window, no need to update referral status")
            log("CheckAndUpdateReferralStatusUseCase statusChanged || isOverDay || neverReported - " + statusChanged +
                " " + isOverDay + " " + neverReported + " - " + statusString + " | " + previousStatus)
            return
        }

        // Determine reason for update
        val updateReason = when {
            // The order only picks the logged reason; any true condition leads to the same update.
            neverReported -> "never reported before"
            statusChanged -> "subscription status changed from '$previousStatus' to '$statusString'"
            isOverDay -> "over 24 hours since last update (forced update)"
            else -> "unknown reason"
        }

        log("CheckAndUpdateReferralStatusUseCase Updating referral status - Reason: $updateReason")

        // Get access token - if not available, we can't proceed with the API call
        val accessToken = preferenceRepository.preferences.accessToken
        // A null or blank token returns before launching, leaving the saved status and timestamp
        // unchanged, so the next call tries again.
        if (accessToken.isNullOrBlank()) {
            log("Access token not available")
            log("Skipping referral status update due to missing token")
            return
        }

        // We'll do this in a separate coroutine to not block the current flow
        scope.launch {
            try {
                inProgress.set(true)
                log("CheckAndUpdateReferralStatusUseCase Updating referral status to: $statusString")

                val referralStatusRequest = ReferralStatusRequest(statusString, subscriptionIdentifier)

                // Send the update and handle each result on the IO dispatcher
                authRepository.updateReferralStatus(accessToken, referralStatusRequest)
                    .flowOn(Dispatchers.IO)
                    .collectLatest { result ->
                        when (result) {
                            is NetworkResult.Success<*> -> {
                                // Only success saves the status and currentTime, taken before the
                                // launch; Error and Unauthenticated keep the old values, so the
                                // next call retries.
                                log("CheckAndUpdateReferralStatusUseCase Referral status updated successfully")

                                // Update both the status and the timestamp
                                preferenceRepository.preferences.lastReportedSubscriptionStatusString = statusString
                                // Always update the timestamp when successfully reporting to API
                                // regardless of whether the status changed or this is a forced daily update
                                preferenceRepository.preferences.lastReportedSubscriptionStatusTimestamp = currentTime
                            }

                            is NetworkResult.Error<*> -> {
                                log("CheckAndUpdateReferralStatusUseCase Failed to update referral status: ${result.message}")
                            }

                            is NetworkResult.Unauthenticated<*> -> {
                                log("CheckAndUpdateReferralStatusUseCase User is not authenticated for referral update: ${result.message}")
                            }
                        }
                        // Reset progress flag when done
                        inProgress.set(false)
                    }
            } catch (e: Exception) {
                // Inside collect the flag is cleared after each result; this path clears it when
                // an exception ends the request first.
                log("CheckAndUpdateReferralStatusUseCase Exception during referral status update: ${e.message}")
                // Reset progress flag on error
                inProgress.set(false)
            }
        }
    }
}
