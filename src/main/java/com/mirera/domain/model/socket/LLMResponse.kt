/*
 * Gson-decoded socket message with an event name, text, optional ChatResponse metadata and
 * isFinal, which is false when absent; only metadata is mutable.
 */
package com.mirera.domain.model.socket

import com.mirera.domain.model.socket.chat.ChatResponse
import com.google.gson.annotations.SerializedName

data class LLMResponse (
    @SerializedName("event")
    val event: String? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("metadata")
    var metadata: ChatResponse? = null,

    @SerializedName("is_final")
    val isFinal: Boolean = false
)
