/*
 * Holds the Gson-parsed value of the JSON key "Play Store", whose name contains a space.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

data class DownloadData(
    @SerializedName("Play Store")
    var playStore: String? = null
)
