/*
 * Gson model of one chat message, mapping the role and content keys.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AssistantMessage(
    @SerializedName("role")
    val role: String,
    @SerializedName("content")
    val content: String
)
