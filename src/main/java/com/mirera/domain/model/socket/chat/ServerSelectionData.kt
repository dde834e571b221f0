/*
 * Describes a server choice read from JSON: whether to change server, which server, its type and
 * location codes, a time and a website.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

/**
 * Unlike every other property, downloadResponse defaults to an empty DownloadData rather than
 * null.
 */
data class ServerSelectionData(
    @SerializedName("change_server") var changeServer: Boolean? = null,
    @SerializedName("server_id") var serverId: String? = null,
    @SerializedName("server_type") var serverType: String? = null,
    @SerializedName("city_code") var cityCode: String? = null,
    @SerializedName("country_code") var countryCode: String? = null,
    @SerializedName("time") var time: Double? = null,
    @SerializedName("website") var website: String? = null,
    @SerializedName("download") var downloadResponse: DownloadData? = DownloadData(),
)
