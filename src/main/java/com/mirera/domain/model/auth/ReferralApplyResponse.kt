/*
 * Its "data" JSON key fills referralApplyData, and every field defaults to null.
 */
package com.mirera.domain.model.auth

import com.google.gson.annotations.SerializedName

data class ReferralApplyResponse(
    val status: String? = null,
    val code: Int? = null,
    @SerializedName("data") val referralApplyData: ReferralApplyData? = null
)
