/*
 * Logs one outgoing chat message through the owner's logging repository. A null message throws
 * NullPointerException.
 */
package app.socket

private class OutgoingChatSender(
    private val owner: ChatSessionService,
    private val message: String?
) {
    suspend fun send() {
        owner.loggingRepository.logChat(
            "OUTGOING",
            "chat",
            message!!,
            false
        )
    }
}
