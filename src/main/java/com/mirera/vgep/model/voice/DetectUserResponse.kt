/*
 * Response body for a user-detection request; Gson maps the snake-free JSON keys named in each
 * annotation, and only found is required.
 */
package com.mirera.vgep.model.voice

import com.google.gson.annotations.SerializedName

data class DetectUserResponse(
    @SerializedName("found")
    val found: Boolean,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("role")
    val role: String? = null,

    @SerializedName("detail")
    val detail: String? = null
)
