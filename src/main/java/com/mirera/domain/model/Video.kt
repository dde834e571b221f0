package com.mirera.domain.model

/**
 * A video attached to a chat answer; stored with the message as JSON.
 */
data class Video(
    val url: String? = null
)
