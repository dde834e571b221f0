/*
 * Holds one server entry as Gson reads it, with JSON keys mapped to Kotlin property names through
 * SerializedName.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The strength, strengthValue and selectedCategory fields have no SerializedName, so Gson matches
 * them by their property names, and upToServers takes any JSON shape as Any.
 */
data class ServerResponse(
    @SerializedName("_id") val id: String,
    @SerializedName("serverName") val name: String,
    @SerializedName("serverFlag") val flag: String,
    @SerializedName("url") val url: String,
    @SerializedName("serverSubsLevel") val subsLevel: String,
    @SerializedName("serverType") val type: List<String>,

    @SerializedName("UptoServers") val upToServers: Any? = null,
    val strength: Int = 0,
    val strengthValue: Double = 0.0,
    val selectedCategory: String? = null,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("cityCode") val cityCode: String,

    )
