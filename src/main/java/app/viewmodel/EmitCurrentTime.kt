/*
 * Emits the current wall-clock time in milliseconds on the view model's sessionStartedAt flow.
 */
package app.viewmodel

internal class EmitCurrentTime(
    private val viewModel: ChatViewModel,
) {
    suspend operator fun invoke() {
        viewModel.sessionStartedAt.emit(System.currentTimeMillis())
    }
}
