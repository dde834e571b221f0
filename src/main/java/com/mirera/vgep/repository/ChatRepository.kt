/*
 * Stores chat messages through a DAO and sends one chat request at a time to a remote API. Domain
 * ChatMessage objects are copied field by field into ChatMessageEntity rows, and back, with the
 * input-type enum converted in each direction. Saving, updating, reading and deleting all use the
 * single DAO taken from the database at construction. sendChatRequest wraps its outcome in a
 * Result emitted through a Flow, so HTTP errors, missing bodies and parse errors reach the
 * collector as Result.failure values.
 */
package com.mirera.vgep.repository

import android.util.Log
import app.network2.McpChatApi
import com.mirera.data.local.database.AppDatabase
import com.mirera.data.remote.dto.McpChatRequest
import com.mirera.domain.model.ChatMessage
import com.mirera.domain.model.MessageInputType
import com.mirera.domain.model.socket.chat.ChatResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.data.dao.ChatMessageDao
import vpn.entity.ChatMessageEntity
import vpn.entity.UserInputMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.cancellation.CancellationException

/**
 * apiClient may be null; sendChatRequest then emits a failure and makes no network call, while the
 * database methods still work.
 */
class ChatRepository(database: AppDatabase, private val apiClient: McpChatApi?) {

    companion object {
        private const val TAG = "ChatRepository"

        @Volatile
        private lateinit var instance: ChatRepository

        /**
         * Create a custom Gson instance for proper JSON parsing.
         */
        private fun createGson(repository: ChatRepository): Gson {
            // Builds a new Gson on every call. Lenient mode accepts loosely formed JSON, and
            // serializeNulls keeps null fields in toJson output, which matters because
            // sendChatRequest serializes the body and parses it back with this same instance.
            return GsonBuilder()
                .setLenient()
                .serializeNulls()
                .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
                .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
                .registerTypeAdapter(Double::class.javaObjectType, DoubleTypeAdapter())
                .registerTypeAdapter(Double::class.javaObjectType, DoubleTypeAdapter())
                .registerTypeAdapter(String::class.java, StringTypeAdapter())
                .registerTypeAdapter(ArrayList::class.java, ArrayListTypeAdapter())
                .create()
        }

        /**
         * Convert domain MessageInputType to DB UserInputMode
         */
        private fun toDbInputType(type: MessageInputType): UserInputMode = when (type) {
            // The when has no else branch, so a new MessageInputType constant will not compile
            // until it is mapped here and in toChatMessage.
            MessageInputType.KEYBOARD -> UserInputMode.KEYBOARD
            MessageInputType.VOICE    -> UserInputMode.VOICE
            MessageInputType.INTERNAL -> UserInputMode.INTERNAL
            MessageInputType.CALL     -> UserInputMode.CALL
        }

        /**
         * Convert DB ChatMessageEntity to domain ChatMessage
         */
        private fun toChatMessage(entity: ChatMessageEntity): ChatMessage = ChatMessage(
            id                    = entity.id,
            message               = entity.message,
            isUser                = entity.isUser,
            citations             = entity.citations,
            images                = entity.images,
            videos                = entity.videos,
            relatedQuestions      = entity.relatedQuestions,
            isWelcomeMessage      = entity.isWelcomeMessage,
            tool                  = entity.tool,
            isError               = entity.isError,
            fromVoiceMode         = entity.fromVoiceMode,
            websiteMetaData       = entity.websiteMetaData,
            isSecurityMessage     = entity.isSecurityMessage,
            timestamp             = entity.timestamp,
            server                = entity.server,
            serverCategory        = entity.serverCategory,
            messageInputType      = when (entity.userInputMode) {
                // Reverse of toDbInputType: each stored mode maps to the domain type of the same
                // name.
                UserInputMode.KEYBOARD -> MessageInputType.KEYBOARD
                UserInputMode.VOICE    -> MessageInputType.VOICE
                UserInputMode.INTERNAL -> MessageInputType.INTERNAL
                UserInputMode.CALL     -> MessageInputType.CALL
            },
            maliciousUrlCheckResponse = entity.maliciousUrlCheckResponse,
        )
    }

    /**
     * Fetched once, so every method below shares this DAO.
     */
    private val messageDao: ChatMessageDao = database.chatMessageDao()

    /**
     * Copies every field, including id and timestamp, into a new entity; only the input type needs
     * conversion.
     */
    suspend fun saveMessage(message: ChatMessage) {
        messageDao.insertMessage(
            ChatMessageEntity(
                id                    = message.id,
                message               = message.message,
                isUser                = message.isUser,
                citations             = message.citations,
                images                = message.images,
                videos                = message.videos,
                relatedQuestions      = message.relatedQuestions,
                isWelcomeMessage      = message.isWelcomeMessage,
                tool                  = message.tool,
                isError               = message.isError,
                fromVoiceMode         = message.fromVoiceMode,
                websiteMetaData       = message.websiteMetaData,
                isSecurityMessage     = message.isSecurityMessage,
                timestamp             = message.timestamp,
                server                = message.server,
                serverCategory        = message.serverCategory,
                userInputMode          = toDbInputType(message.messageInputType),
                maliciousUrlCheckResponse = message.maliciousUrlCheckResponse,
            )
        )
    }

    /**
     * Builds one placeholder per id, so the SQL text matches the number of arguments passed with
     * it. For ["a","b","c"] this gives "DELETE FROM chat_messages WHERE id IN (?,?,?)"; for an
     * empty list the loop adds nothing and the text ends in "IN ()".
     */
    suspend fun deleteMessages(messageIds: ArrayList<String>) {
        val placeholders = buildString {
            append("DELETE FROM chat_messages WHERE id IN (")
            for (i in messageIds.indices) {
                append("?")
                // Adds a comma after every placeholder except the last.
                if (i < messageIds.size - 1) append(",")
            }
            append(")")
        }
        messageDao.deleteMessagesByIds(placeholders, messageIds)
    }

    /**
     * One-time read of all rows rather than an observed stream; same result as loadStoredMessages.
     */
    suspend fun fetchMessages(): List<ChatMessage> {
        return messageDao.getAllMessagesSnapshot().map { toChatMessage(it) }
    }

    /**
     * Cold flow: each collection sends one request and normally emits exactly one Result.
     */
    fun sendChatRequest(deviceId: String, continueChat: Boolean): Flow<Result<ChatResponse>> = flow {
        // The local copy lets the null check narrow the type for the later sendRequest call.
        val client = apiClient
        if (client == null) {
            emit(Result.failure(IllegalStateException("Chat API client not initialized")))
            return@flow
        }

        // Only deviceId and continueChat vary between calls; the other three arguments are fixed
        // literals.
        val request = McpChatRequest(
            deviceId,
            continueChat,
            "",
            "paid",
            "save_or_update_user_name_response"
        )

        // run wraps the try so that return@run yields a Result from the early branches instead of
        // leaving the flow block.
        val result: Result<ChatResponse> = run { try {
            val response = client.sendRequest(request)

            if (!response.isSuccessful) {
                // Error text comes from the summary in an error body parsed as ChatResponse. A 500
                // whose body has summary "Busy" gives "Busy", and a parsed body with no summary
                // gives "Error: 500". A blank or unparseable body gives "Error: 500 - " followed
                // by the HTTP message.
                val errorMessage = try {
                    val errorBody = response.errorBody()?.string()
                    if (errorBody != null && !errorBody.isBlank()) {
                        val gson = createGson(this@ChatRepository)
                        try {
                            val errorResponse = gson.fromJson(errorBody, ChatResponse::class.java)
                            errorResponse.summary ?: "Error: ${response.code()}"
                        } catch (e: Exception) {
                            "Error: ${response.code()} - ${response.message()}"
                        }
                    } else {
                        "Error: ${response.code()} - ${response.message()}"
                    }
                } catch (e: Exception) {
                    // Reached only if reading the error body itself throws; the user then sees a
                    // generic message.
                    Log.e(TAG, "Error parsing error body: ${e.message}", e)
                    "Something went wrong. Please try again."
                }
                Log.e(TAG, "HTTP error: code=${response.code()}, message=$errorMessage")
                return@run Result.failure(Exception(errorMessage))
            }

            // A successful status with no body is still reported as a failure.
            val body = response.body()
            if (body == null) {
                return@run Result.failure(Exception("Empty response from server"))
            }

            val gson = createGson(this@ChatRepository)
            try {
                // Serializes the body and parses it back so the ChatResponse is rebuilt by the
                // custom adapters; the raw JSON is logged at debug level.
                val jsonString = gson.toJson(body)
                Log.d(TAG, "Raw response JSON: $jsonString")
                val parsed = gson.fromJson(jsonString, ChatResponse::class.java)
                Result.success(parsed)
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing successful response: ${e.message}", e)
                Result.failure(Exception("Failed to process server response"))
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that coroutine cancellation propagates instead of
            // becoming a failed Result.
            if (e is CancellationException) throw e
            Log.e(TAG, "API call exception: ${e.message}", e)
            Result.failure(e)
        } }
        emit(result)

    }.catch { e ->
        Log.e(TAG, "Unhandled exception in flow: ${e.message}", e)
        // Catches upstream exceptions that escaped the inner try and emits them as failures.
        emit(Result.failure(e))
    }

    suspend fun loadStoredMessages(): List<ChatMessage> =
        messageDao.getAllMessagesSnapshot().map { toChatMessage(it) }

    /**
     * Despite the name, this updates the row whose id matches message.id rather than inserting a
     * new one. timestamp is not among the fields passed.
     */
    suspend fun insertMessage(message: ChatMessage) {
        messageDao.updateMessage(
            messageText          = message.message,
            isUser               = message.isUser,
            citations            = message.citations,
            images               = message.images,
            videos               = message.videos,
            relatedQuestions     = message.relatedQuestions,
            isWelcomeMessage     = message.isWelcomeMessage,
            tool                 = message.tool,
            isError              = message.isError,
            fromVoiceMode        = message.fromVoiceMode,
            websiteMetaData      = message.websiteMetaData,
            isSecurityMessage    = message.isSecurityMessage,
            server               = message.server,
            serverCategory       = message.serverCategory,
            userInputMode        = toDbInputType(message.messageInputType),
            id                   = message.id,
        )
    }
}
