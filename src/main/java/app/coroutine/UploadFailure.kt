/*
 * Turns a caught exception into one Error result with code 600; a null exception message appears
 * as "null" in the text.
 */
package app.coroutine

import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a failure result when processing an image fails
 */
class UploadFailure(private val exception: Exception) {
    /**
     * The collector decides what happens next; nothing here rethrows the exception.
     */
    suspend fun emitFailure(collector: FlowCollector<NetworkResult<Any?>>) {
        collector.emit(
            NetworkResult.Error(
                message = "Failed to process image: ${exception.message}",
                code = 600,
            )
        )
    }
}
