/*
 * Emits an empty string on the chat view model's linkEvents flow.
 */
package app.viewmodel

internal class ClearOutputFlow(private val owner: ChatViewModel) {
    suspend fun run() {
        owner.linkEvents.emit("")
    }
}
