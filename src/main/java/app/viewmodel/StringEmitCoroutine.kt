/*
 * Emits its stored string once into the chat view model's typingEvents flow.
 */
package app.viewmodel

class StringEmitCoroutine(
    private val viewModel: ChatViewModel,
    val value: String
) {
    suspend fun run() {
        viewModel.typingEvents.emit(value)
    }
}
