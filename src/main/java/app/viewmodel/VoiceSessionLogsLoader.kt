/*
 * Collects the VOICE session logs and logs the size of each list; it suspends as long as the flow
 * keeps emitting.
 */
package app.viewmodel

import kotlinx.coroutines.flow.collectLatest

private suspend fun SocketSessionViewModel.loadVoiceSessionLogs() {
    loggingRepository.getSessionLogs("VOICE")
        .collectLatest { voiceLogs ->
            logDebug("$TAG[loadVoiceSessionLogs]  Loaded ${voiceLogs.size} voice logs")
        }
}
