package com.mirera.domain.model

/** One question and answer of the FAQ screen; [isExpanded] keeps the row open across rebinds. */
data class FaqData(
    val answer: String,
    val question: String,
    var isExpanded: Boolean = false,
)
