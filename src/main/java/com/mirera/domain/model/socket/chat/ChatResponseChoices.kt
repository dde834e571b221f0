/*
 * Maps one chat response choice from JSON through Gson.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

/**
 * Delta and message default to empty objects, so absent keys leave them non-null.
 */
data class ChatResponseChoices(
    @SerializedName("delta") var delta: ChatResponseDelta? = ChatResponseDelta(),
    @SerializedName("finish_reason") var finishReason: String? = null,
    @SerializedName("index") var index: Int? = null,
    @SerializedName("message") var message: ChatResponseMessage? = ChatResponseMessage()
)
