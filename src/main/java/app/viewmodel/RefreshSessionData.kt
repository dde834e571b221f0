/*
 * Asks the socket session view model's logging repository to insert a socket voice log.
 */
package app.viewmodel

internal class RefreshSessionData(
    private val viewModel: SocketSessionViewModel,
) {
    suspend operator fun invoke() {
        with(viewModel) {
            loggingRepository.insertSocketVoiceLog()
        }
    }
}
