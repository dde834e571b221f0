package app.credentials.async

import kotlinx.coroutines.CoroutineScope

// Runs [block] only when the scope's context carries a transaction element.
suspend fun <R> CoroutineScope.transaction(block: suspend () -> R): R {
    // Fails fast before running the block when the context has no transaction element.
    if (coroutineContext[TransactionElement.Key] == null) {
        throw IllegalStateException(
            "Expected a TransactionElement in the CoroutineContext but none was found."
        )
    }
    return block()
}
