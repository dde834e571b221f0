/*
 * Maps a chat response's cost breakdown from JSON through Gson.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

/**
 * All four costs default to null, so absent keys stay null rather than zero.
 */
data class ChatResponseCost(
    @SerializedName("input_tokens_cost") var inputTokensCost: Double? = null,
    @SerializedName("output_tokens_cost") var outputTokensCost: Double? = null,
    @SerializedName("request_cost") var requestCost: Double? = null,
    @SerializedName("total_cost") var totalCost: Double? = null
)
