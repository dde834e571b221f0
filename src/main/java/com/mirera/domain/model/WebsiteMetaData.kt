package com.mirera.domain.model

/**
 * The website a chat answer refers to; stored with the message as JSON.
 */
data class WebsiteMetaData(
    val website: String? = null
)
