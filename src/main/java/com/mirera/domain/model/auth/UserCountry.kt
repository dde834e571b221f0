/*
 * Holds a user's country, with coordinates kept as strings and country_code mapped onto
 * countryCode.
 */
package com.mirera.domain.model.auth

import com.google.gson.annotations.SerializedName

data class UserCountry(
    val id: Int? = null,
    val name: String? = null,
    val longitude: String? = null,
    val latitude: String? = null,
    @SerializedName("country_code")
    val countryCode: String? = null
)
