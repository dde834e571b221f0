/*
 * Emits a single true value on the chat view model's cycleEvents flow.
 */
package app.viewmodel

internal class EmitTrueFlag(
    private val viewModel: ChatViewModel,
) {
    suspend operator fun invoke() {
        viewModel.cycleEvents.emit(true)
    }
}
