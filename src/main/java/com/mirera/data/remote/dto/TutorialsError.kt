package com.mirera.data.remote.dto

/**
 * Error object of a failed api/tutorials answer: a code such as SERVER_ERROR or
 * RATE_LIMIT_EXCEEDED and an optional server message.
 */
data class TutorialsError(
    val code: String?,
    val message: String?
)
