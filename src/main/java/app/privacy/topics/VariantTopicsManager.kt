/*
 * Picks the request and response mapping from the variant value fixed at construction. Variants 0,
 * 1, 2 and 4 build the platform request with both the SDK name and the observation-recording flag.
 * Any other value falls back to the base mapping, which sends only the SDK name. Responses for
 * variants 0 and 2 are converted by AiAutoDisconnectCoroutine.fromPlatformResponse, and every
 * other variant uses the base TopicInfo mapping.
 */
package app.privacy.topics

import android.adservices.topics.TopicsManager
import android.adservices.topics.GetTopicsRequest as PlatformTopicsRequest
import android.adservices.topics.GetTopicsResponse as PlatformTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse as JetpackTopicsResponse
import measurement.MeasurementRequests
import support.AiAutoDisconnectCoroutine

class VariantTopicsManager(
    wrapped: TopicsManager,
    val variant: Int
) : TopicsManagerBase(wrapped) {

    override fun toPlatformRequest(request: GetTopicsRequest): PlatformTopicsRequest {
        // Example: variant 3 reaches the else branch, so the request's shouldRecordObservation
        // value is dropped and only the SDK name reaches the platform.
        return when (variant) {
            0 -> {
                MeasurementRequests.newTopicsRequestBuilder()
                    .setAdsSdkName(request.adsSdkName)
                    .setShouldRecordObservation(request.shouldRecordObservation)
                    .build()
            }
            1 -> {
                MeasurementRequests.newTopicsRequestBuilder()
                    .setAdsSdkName(request.adsSdkName)
                    .setShouldRecordObservation(request.shouldRecordObservation)
                    .build()
            }
            2 -> {
                MeasurementRequests.newTopicsRequestBuilder()
                    .setAdsSdkName(request.adsSdkName)
                    .setShouldRecordObservation(request.shouldRecordObservation)
                    .build()
            }
            4 -> {
                MeasurementRequests.newTopicsRequestBuilder()
                    .setAdsSdkName(request.adsSdkName)
                    .setShouldRecordObservation(request.shouldRecordObservation)
                    .build()
            }
            else -> super.toPlatformRequest(request)
        }
    }

    override fun toJetpackResponse(response: PlatformTopicsResponse): JetpackTopicsResponse {
        // Request and response choices are independent. For example, variant 1 sends the recording
        // flag but converts its response with the base mapping.
        return when (variant) {
            0 -> AiAutoDisconnectCoroutine.fromPlatformResponse(response)
            2 -> AiAutoDisconnectCoroutine.fromPlatformResponse(response)
            else -> super.toJetpackResponse(response)
        }
    }
}
