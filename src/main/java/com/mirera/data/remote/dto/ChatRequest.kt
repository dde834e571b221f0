/*
 * Gson request body carrying a single chat query string.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ChatRequest(
    @SerializedName("query")
    val query: String
)
