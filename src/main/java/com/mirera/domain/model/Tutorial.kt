/*
 * Holds one tutorial's display and playback data and formats its length as minutes with
 * zero-padded seconds. It is Serializable, and empty() returns an all-blank instance with zero
 * duration and sort order.
 */
package com.mirera.domain.model

import java.io.Serializable

/**
 * Domain model for tutorials
 */
data class Tutorial(
    val id: String,
    val title: String,
    val tagline: String,
    val durationSeconds: Int,
    val thumbnailUrl: String,
    val videoUrl: String,
    val sortOrder: Int
) : Serializable {

    /**
     * Get formatted duration string (e.g., "2:30")
     */
    fun getFormattedDuration(): String {
        // Zero and negative durations both render as "0:00".
        if (durationSeconds <= 0) return "0:00"

        val minutes = durationSeconds / 60
        val seconds = durationSeconds % 60

        // For 150 seconds, minutes is 2 and seconds is 30, giving "2:30". For 45 seconds, minutes
        // is 0, giving "0:45".
        return if (minutes > 0) {
            String.format("%d:%02d", minutes, seconds)
        } else {
            String.format("0:%02d", seconds)
        }
    }

    companion object {
        /**
         * Create empty tutorial instance
         */
        fun empty() = Tutorial(
            id = "",
            title = "",
            tagline = "",
            durationSeconds = 0,
            thumbnailUrl = "",
            videoUrl = "",
            sortOrder = 0
        )
    }
}
