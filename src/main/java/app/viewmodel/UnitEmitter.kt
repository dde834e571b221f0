/*
 * Emits a single Unit on the server view model's eventChannel and ignores the scope.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class UnitEmitter(
    private val viewModel: ServerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.emit(Unit)
    }
}
