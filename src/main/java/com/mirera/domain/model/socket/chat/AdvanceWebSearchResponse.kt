/*
 * Holds one web search reply that Gson reads from snake_case JSON keys; every field is mutable and
 * nullable.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

/**
 * The three lists start empty when built from Kotlin, but their nullable types still let them hold
 * null, so readers must check.
 */
data class AdvanceWebSearchResponse(
    @SerializedName("citations")
    var citations: ArrayList<String>? = arrayListOf(),
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("images")
    var images: ArrayList<String>? = arrayListOf(),
    @SerializedName("related_questions")
    var relatedQuestions: ArrayList<String>? = arrayListOf()
)
