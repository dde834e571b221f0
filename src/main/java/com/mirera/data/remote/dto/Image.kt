/*
 * Image entry with a required image_url, a nullable origin_url, and integer width and height.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("image_url") val image_url: String,
    @SerializedName("origin_url") val origin_url: String?,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
)
