/*
 * Token pair and user from a login reply. The JSON keys access_token and refresh_token map to
 * camelCase fields, and toString prints all three fields.
 */
package com.mirera.domain.model.auth

import com.google.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("access_token") val accessToken: String?=null,
    @SerializedName("refresh_token") val refreshToken: String?=null,
    val user:UserModel? =null
){
    override fun toString(): String {
        return "LoginData(accessToken=$accessToken, refreshToken=$refreshToken, user=$user)"
    }
}
