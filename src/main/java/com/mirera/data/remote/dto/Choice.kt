/*
 * One reply option with its list index, its finish reason and the assistant message.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Choice(
    @SerializedName("index")
    val index: Int,
    @SerializedName("finish_reason")
    val finish_reason: String,
    @SerializedName("message")
    val message: AssistantMessage
)
