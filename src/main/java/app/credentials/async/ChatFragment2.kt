package app.credentials.async

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext

/**
 * Runs [block] in a context built from the caller's dispatcher and hands its
 * result to [videoTrack].
 */
internal class ChatFragment2<R>(
    private val mXSession: ContextHolder,
    private val videoTrack: CancellableContinuation<R>,
    private val block: suspend CoroutineScope.() -> R
) {
    suspend operator fun invoke(collector: CoroutineScope) {
        // This throws if the scope has no interceptor in its context.
        val interceptor = collector.coroutineContext[ContinuationInterceptor]!!
        val startOffset = GetTrackTypeOffsetParameters(interceptor)
        val ctx: CoroutineContext = interceptor.plus(startOffset)
        // The thread-local holds the new context while the block runs.
        val threadContext: CoroutineContext = ctx.plus(mXSession.contextThreadLocal.asContextElement(ctx))

        val span = withContext(threadContext, block)

        // The continuation is resumed only on success; an exception from the block propagates out
        // of invoke without resuming it.
        videoTrack.resumeWith(Result.success(span))
    }
}
