package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

/**
 * Input cost is an Int while the other costs are Double, so a fractional input_tokens_cost will
 * not parse into this field.
 */
data class ChatResponseCost(
    @SerializedName("input_tokens_cost") var inputTokensCost: Int? = null,
    @SerializedName("output_tokens_cost") var outputTokensCost: Double? = null,
    @SerializedName("request_cost") var requestCost: Double? = null,
    @SerializedName("total_cost") var totalCost: Double? = null
)
