package com.mirera.domain.model

/**
 * The remote "WhatsNew" announcement; shown only when hasNewContent is set.
 */
data class WhatsNewInfo(
    val hasNewContent: Boolean = false,
    val title: String = "",
    val message: String = "",
    val notes: String = ""
)
