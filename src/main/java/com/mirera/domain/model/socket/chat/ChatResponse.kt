package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

/**
 * Chat response from server
 */
data class ChatResponse(
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("enabled")
    var enabled: Boolean? = null,
    @SerializedName("model")
    var model: String? = null,
    @SerializedName("language")
    var language: String? = null,
    @SerializedName("encoding")
    var encoding: String? = null,
    @SerializedName("sample_rate")
    var sampleRate: Int? = null,
    @SerializedName("success")
    var success: Boolean? = null,
    @SerializedName("tool")
    var tool: String? = null,
    @SerializedName("summary")
    var summary: String? = null,
    @SerializedName("data")
    var data: ChatResponseData? = ChatResponseData()
)
