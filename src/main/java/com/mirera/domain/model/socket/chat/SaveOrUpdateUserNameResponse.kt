/*
 * Holds a reply with a device id, status and user name, each of which may be null.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

data class SaveOrUpdateUserNameResponse(
    @SerializedName("device_id") var deviceId: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("user_name") var userName: String? = null,
)
