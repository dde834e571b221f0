/*
 * Response body for an audio registration request, with an optional detail message.
 */
package com.mirera.vgep.model.voice

import com.google.gson.annotations.SerializedName

data class RegisterAudioResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("detail")
    val detail: String? = null
)
