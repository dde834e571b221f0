/*
 * Handles referral progress results. On success it emits a success event, publishes and saves the
 * progress data, and stores the first tier's threshold. On an error or an expired session it emits
 * an AuthError only when shouldRefresh(notifyOnError) agrees. The shared loadingFlag tells the
 * caller the outcome: true after every success branch and false after either failure.
 */
package app.viewmodel

import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.ReferralProgressResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ReferralProgressCollector(
    private val viewModel: ReferralViewModel,
    private val loadingFlag: Ref.BooleanRef,
    private val notifyOnError: Boolean
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        when (value) {
            is NetworkResult.Success -> {
                // A null body gives null data, which skips straight to the plain success path.
                val body = value.data as ReferralProgressResponse?
                val data = body?.referralProgressData
                if (data != null) {
                    viewModel.referralProgressRequest.emit(ReferralProgressSuccess(Unit))
                    viewModel._referralProgressFlow.value = data
                    val prefs = viewModel.preferences
                    prefs.saveReferralData(data)
                    // Only the first tier counts. Its threshold is truncated by toInt, so 2.9
                    // would be saved as 2. With no tiers or no threshold, nothing is saved.
                    val threshold = data.progress?.tiers?.firstOrNull()?.threshold
                    if (threshold != null) {
                        prefs.saveReferralCompletionThreshold(threshold.toInt())
                        loadingFlag.element = true
                        // Returning here skips the fallback success emission below.
                        return
                    }
                }
                // Reached when there is no data or no threshold.
                viewModel.referralProgressRequest.emit(ReferralProgressSuccess(Unit))
                loadingFlag.element = true
            }

            is NetworkResult.Error -> {
                if (viewModel.shouldRefresh(notifyOnError)) {
                    viewModel.referralProgressRequest.emit(
                        AuthError(Exception(value.message ?: "Failed to fetch user data"))
                    )
                }
                loadingFlag.element = false
            }

            is NetworkResult.Unauthenticated -> {
                if (viewModel.shouldRefresh(notifyOnError)) {
                    viewModel.referralProgressRequest.emit(
                        AuthError(Exception(value.message ?: "Session expired. Please login again."))
                    )
                }
                loadingFlag.element = false
            }
        }
    }
}
