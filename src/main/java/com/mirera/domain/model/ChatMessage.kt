package com.mirera.domain.model

import com.mirera.domain.model.socket.chat.MaliciousUrlCheckResponse
import java.util.UUID

/**
 * One message of the assistant chat, as shown in the list and stored in chat_messages
 * (ChatRepository maps it to and from ChatMessageEntity). isWebSearchEnabled and newServerId come
 * with a bot reply and are not stored.
 */
data class ChatMessage(
    val message: String,
    val isUser: Boolean,
    val id: String = UUID.randomUUID().toString(),
    val citations: List<String>? = null,
    val images: List<String>? = null,
    val videos: List<Video>? = null,
    val relatedQuestions: List<String>? = null,
    val isWelcomeMessage: Boolean = false,
    val tool: String? = null,
    val isError: Boolean = false,
    val fromVoiceMode: Boolean = false,
    val websiteMetaData: WebsiteMetaData? = null,
    val isSecurityMessage: Boolean = false,
    val timestamp: Long = System.currentTimeMillis(),
    val server: String? = null,
    val serverCategory: String? = null,
    val messageInputType: MessageInputType = MessageInputType.KEYBOARD,
    val maliciousUrlCheckResponse: MaliciousUrlCheckResponse? = null,
    val isWebSearchEnabled: Boolean = false,
    val newServerId: String? = null,
)
