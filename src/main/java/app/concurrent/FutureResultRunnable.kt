/*
 * Passes the outcome of an ObservableFuture on to a coroutine continuation once run: a cancelled
 * future cancels the continuation, a value resumes it normally, and an ExecutionException resumes
 * it with that exception's cause as a failure.
 */
package app.concurrent

import coroutines.CancellableContinuation
import futures.ObservableFuture
import java.util.concurrent.ExecutionException

class FutureResultRunnable(
    val futureToObserve: ObservableFuture<*>,
    val continuation: CancellableContinuation<Any?>,
    val kind: Int,
) : Runnable {
    override fun run() {
        // kind 0 reads the result through FutureHelper.getDone; any other kind calls get() itself,
        // retrying after an interruption and restoring the interrupt flag once it is done.
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            val deferred = futureToObserve as ObservableFuture<Any?>
            if (deferred.isCancelled()) {
                continuation.cancel(null)
            } else {
                try {
                    continuation.resumeWith(Result.success(FutureHelper.getDone(deferred)))
                } catch (e: ExecutionException) {
                    // Unwrapping the cause lets the coroutine see the original exception rather
                    // than the ExecutionException wrapper.
                    continuation.resumeWith(Result.failure(e.cause!!))
                }
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            val bridgeFuture = futureToObserve as ObservableFuture<Any?>
            var interrupted = false
            if (bridgeFuture.isCancelled()) {
                continuation.cancel(null)
            } else {
                try {
                    var value: Any? = null
                    // get() may be interrupted more than once; each interruption only sets the
                    // flag and the loop waits again until a value or an error arrives.
                    while (true) {
                        try {
                            value = bridgeFuture.get()
                            break
                        } catch (ie: InterruptedException) {
                            interrupted = true
                        } catch (t: Throwable) {
                            // The flag is set again before rethrowing, so the thread still sees
                            // the interrupt even when get() fails.
                            if (interrupted) Thread.currentThread().interrupt()
                            throw t
                        }
                    }
                    if (interrupted) Thread.currentThread().interrupt()
                    continuation.resumeWith(Result.success(value))
                } catch (ee: ExecutionException) {
                    continuation.resumeWith(Result.failure(ee.cause!!))
                }
            }
        }
    }
}
