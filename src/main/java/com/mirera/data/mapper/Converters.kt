/*
 * Turns column values Room cannot store directly into strings and back, and each from/to pair must
 * be the exact inverse of the other so that a stored row reads back equal. The nullable pairs map
 * null to a null column and back. The enum pairs take and return non-null values only.
 */
package com.mirera.data.mapper

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirera.domain.model.Video
import com.mirera.domain.model.WebsiteMetaData
import com.mirera.domain.model.socket.chat.MaliciousUrlCheckResponse
import vpn.entity.ConnectionStatusEntity
import vpn.entity.SessionTypeEntity
import vpn.entity.UserInputMode

/**
 * Room type converters of the app database: lists and nested objects as JSON text, enums by name.
 */
class Converters {
    /**
     * One Gson instance serves every converter. Gson keeps no per-call state, so the calls can
     * share it.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromStringList(value: List<String>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toStringList(value: String?): List<String>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<String>>() {}.type) }

    @TypeConverter
    fun fromVideoList(value: List<Video>?): String? = value?.let { gson.toJson(it) }

    /**
     * Without the TypeToken, Gson would not know the element type and would build maps instead of
     * Video objects.
     */
    @TypeConverter
    fun toVideoList(value: String?): List<Video>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<Video>>() {}.type) }

    @TypeConverter
    fun fromWebsiteMetaData(value: WebsiteMetaData?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toWebsiteMetaData(value: String?): WebsiteMetaData? =
        value?.let { gson.fromJson(it, WebsiteMetaData::class.java) }

    @TypeConverter
    fun fromMaliciousUrlCheckResponse(value: MaliciousUrlCheckResponse?): String? =
        value?.let { gson.toJson(it) }

    @TypeConverter
    fun toMaliciousUrlCheckResponse(value: String?): MaliciousUrlCheckResponse? =
        value?.let { gson.fromJson(it, MaliciousUrlCheckResponse::class.java) }

    @TypeConverter
    fun fromUserInputMode(value: UserInputMode): String = value.name

    /**
     * valueOf matches the stored name exactly and throws IllegalArgumentException for any other
     * text. Renaming or removing a constant therefore makes rows stored under the old name fail to
     * load.
     */
    @TypeConverter
    fun toUserInputMode(value: String): UserInputMode = UserInputMode.valueOf(value)

    @TypeConverter
    fun fromSessionType(value: SessionTypeEntity): String = value.name

    @TypeConverter
    fun toSessionType(value: String): SessionTypeEntity = SessionTypeEntity.valueOf(value)

    @TypeConverter
    fun fromConnectionStatus(value: ConnectionStatusEntity): String = value.name

    @TypeConverter
    fun toConnectionStatus(value: String): ConnectionStatusEntity = ConnectionStatusEntity.valueOf(value)
}
