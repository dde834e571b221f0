/*
 * Maps the data payload of a chat response from JSON through Gson: nested response objects plus
 * strings for media URLs, android bundle id, website and action.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

/**
 * Nested objects default to empty instances, so absent keys still yield objects;
 * maliciousUrlCheckResponse alone defaults to null and needs a null check. JSON keys android and
 * download land in androidBundleId and downloadResponse.
 */
data class ChatResponseData(
    @SerializedName("mobile_app_download_links") var mobileAppDownloadLinks: DownloadData? = DownloadData(),
    @SerializedName("advance_web_search_response") var advanceWebSearchResponse: AdvanceWebSearchResponse? = AdvanceWebSearchResponse(),
    @SerializedName("select_best_vpn_server_response") var selectBestVpnServerResponse: ServerSelectionData? = ServerSelectionData(),
    @SerializedName("disconnect_vpn_response") var disconnectVpnResponse: DisconnectVpnResponse? = DisconnectVpnResponse(),
    @SerializedName("save_or_update_user_name_response") var saveOrUpdateUserNameResponse: SaveOrUpdateUserNameResponse? = SaveOrUpdateUserNameResponse(),
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("video_url") var videoUrl: String? = null,
    @SerializedName("android") var androidBundleId: String? = null,
    @SerializedName("website") var website: String? = null,
    @SerializedName("download") var downloadResponse: DownloadData? = DownloadData(),
    @SerializedName("action") var actionType: String? = null,
    @SerializedName("malicious_url_check_response") var maliciousUrlCheckResponse: MaliciousUrlCheckResponse? = null,
)
