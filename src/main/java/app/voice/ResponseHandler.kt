/*
 * Passes the stored response to the service's voice response processing; the response must be
 * non-null, since !! throws otherwise.
 */
package app.voice

import com.mirera.domain.model.socket.LLMResponse

class ResponseHandler(private val service: VoiceSessionService, private val response: LLMResponse?) {
    suspend fun run() {
        service.processVoiceResponse(response!!)
    }
}
