/*
 * Loads subscription plans through the authenticated wrapper and re-emits the outcome as a v2
 * result. SubscriptionPlansCall runs via safeApiCall on the same AuthenticatedSubscriptionCall,
 * and each branch emits once, filling default messages where the source has none.
 */
package app.repository

import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.subscription.SubscriptionPlansV2Response
import com.mirera.domain.model.subscription.toSubscriptionPlansV2Response
import kotlinx.coroutines.flow.FlowCollector

// Maps the API response to the v2 domain response inside the repository.
class SubscriptionPlansFlow(private val apiCall: AuthenticatedSubscriptionCall) {
    suspend fun collect(collector: FlowCollector<NetworkResult<SubscriptionPlansV2Response>>) {
        when (val result = apiCall.safeApiCall(SubscriptionPlansCall(apiCall))) {
            is NetworkResult.Success -> {
                val response = result.data
                // A success without data becomes an Error with no code rather than an empty
                // success.
                if (response != null) {
                    // Map the API response to the v2 domain model
                    val plansV2Response = response.toSubscriptionPlansV2Response()

                    collector.emit(NetworkResult.Success(plansV2Response))
                } else {
                    collector.emit(NetworkResult.Error("No data received from API"))
                }
            }
            is NetworkResult.Error -> {
                // The original code is kept; only a null message is replaced.
                collector.emit(
                    NetworkResult.Error(
                        message = result.message ?: "Failed to load plans",
                        code = result.code
                    )
                )
            }
            is NetworkResult.Unauthenticated -> {
                // The default message applies only when the source message is null.
                collector.emit(NetworkResult.Unauthenticated(result.message ?: "Authentication required"))
            }
        }
    }
}
