/*
 * Declares one suspending POST to the relative path chat. It returns Retrofit's Response wrapper,
 * so a non-2xx status comes back as a value instead of throwing.
 */
package app.network2

import com.mirera.data.remote.dto.McpChatRequest
import com.mirera.domain.model.socket.chat.ChatResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Retrofit API of the MCP chat service (REST side of the assistant). */
interface McpChatApi {
    @POST("chat")
    suspend fun sendRequest(@Body request: McpChatRequest): Response<ChatResponse>
}
