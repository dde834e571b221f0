/*
 * Carries optional image and video URLs read from JSON; either may be null.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

data class MediaData(
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("video_url") var videoUrl: String? = null,
)
