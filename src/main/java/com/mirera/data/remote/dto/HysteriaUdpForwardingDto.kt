/*
 * UDP forwarding rule: listen and remote values plus a timeout kept as text, not a number.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class HysteriaUdpForwardingDto(
    @SerializedName("listen") val listen: String,
    @SerializedName("remote") val remote: String,
    @SerializedName("timeout") val timeout: String
)
