/*
 * Gson model of a chat reply holding choices, usage data, citation strings and related follow-up
 * questions. Only images and videos are nullable, so a reply may omit them. The object key uses a
 * backtick-quoted property because object is a Kotlin keyword.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ChatResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("created")
    val created: Long,
    @SerializedName("usage")
    val usage: Usage,
    @SerializedName("citations")
    val citations: List<String>,
    @SerializedName("object")
    val `object`: String,
    @SerializedName("choices")
    val choices: List<Choice>,
    @SerializedName("images")
    val images: List<Image>?,
    @SerializedName("videos")
    val videos: List<Video>?,
    @SerializedName("related_questions")
    val related_questions: List<String>
)
