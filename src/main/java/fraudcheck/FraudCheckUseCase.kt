/*
 * A thin use case that forwards a source app and its URLs to the fraud coordinator.
 */
package fraudcheck

import app.fraud.FraudDetectionCoordinator

/** Hands URLs seen in [sourceApp] to the fraud coordinator for scanning. */
class FraudCheckUseCase(private val coordinator: FraudDetectionCoordinator) {
    /**
     * Returns whatever inspectUrls returns; an empty list is forwarded unchanged.
     */
    operator fun invoke(sourceApp: String, urls: List<String>) = coordinator.inspectUrls(sourceApp, urls)
}
