/*
 * Maps the Jetpack topics API onto the platform TopicsManager. getTopics converts the Jetpack
 * request to a platform request, suspends until the platform delivers a response through its
 * callback, and converts that response back. Both conversions are open, so subclasses can change
 * how fields are mapped while reusing the suspending call.
 */
package app.privacy.topics

import android.adservices.topics.TopicsManager
import android.adservices.topics.GetTopicsRequest as PlatformTopicsRequest
import android.adservices.topics.GetTopicsResponse as PlatformTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse as JetpackTopicsResponse
import app.credentials.SwitchingExecutor
import kotlinx.coroutines.suspendCancellableCoroutine
import measurement.MeasurementRequests
import outcome.ContinuationReceiver

abstract class TopicsManagerBase(
    val mTopicsManager: TopicsManager
) {

    open fun toPlatformRequest(request: GetTopicsRequest): PlatformTopicsRequest {
        // Only the SDK name is copied here, so any other field of the Jetpack request is not
        // passed to the platform.
        return MeasurementRequests.newTopicsRequestBuilder()
            .setAdsSdkName(request.adsSdkName)
            .build()
    }

    open fun toJetpackResponse(response: PlatformTopicsResponse): JetpackTopicsResponse {
        // Each platform topic becomes one TopicInfo with the same taxonomy version, model version
        // and id, and the list keeps the platform's order.
        val topics = response.topics.map {
            TopicInfo(
                it.taxonomyVersion,
                it.modelVersion,
                it.topicId
            )
        }
        return JetpackTopicsResponse(topics)
    }

    /**
     * Fetch topics using the injected TopicsManager.
     */
    open suspend fun getTopics(request: GetTopicsRequest): JetpackTopicsResponse {
        val platformRequest = toPlatformRequest(request)
        // The coroutine stays suspended until the platform calls the ContinuationReceiver that
        // wraps this continuation, and the caller can be cancelled while waiting.
        val platformResponse = suspendCancellableCoroutine<PlatformTopicsResponse> { continuation ->
            mTopicsManager.getTopics(
                platformRequest,
                SwitchingExecutor(0),
                ContinuationReceiver(continuation)
            )
        }
        return toJetpackResponse(platformResponse)
    }
}
