/*
 * Its "data" JSON key fills referralProgressData; all three fields default to null.
 */
package com.mirera.domain.model.auth

import com.google.gson.annotations.SerializedName

data class ReferralProgressResponse(
    val status: String? = null,
    val code: Int? = null,
    @SerializedName("data") val referralProgressData: ReferralProgressData? = null
)
