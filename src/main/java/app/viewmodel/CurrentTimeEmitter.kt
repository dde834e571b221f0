/*
 * Pushes the current epoch-millisecond time into the view model's sessionStartedAt flow.
 */
package app.viewmodel

class CurrentTimeEmitter(private val viewModel: ChatViewModel) {
    suspend fun emit() {
        viewModel.sessionStartedAt.emit(System.currentTimeMillis())
    }
}
