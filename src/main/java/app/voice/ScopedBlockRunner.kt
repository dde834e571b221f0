/*
 * Runs a stored suspending block with the given scope as its receiver.
 */
package app.voice

import kotlinx.coroutines.CoroutineScope

class ScopedBlockRunner(private val block: suspend CoroutineScope.() -> Unit) {
    suspend fun run(scope: CoroutineScope) {
        block.invoke(scope)
    }
}
