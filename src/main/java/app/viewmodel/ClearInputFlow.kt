/*
 * Emits an empty string on the chat view model's replyEvents flow.
 */
package app.viewmodel

internal class ClearInputFlow(private val owner: ChatViewModel) {
    suspend fun run() {
        owner.replyEvents.emit("")
    }
}
