package com.mirera.vgep.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import chatapi.VoiceApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Repository for voice identification operations
 */
class VoiceRepository(
    val voiceIdentificationApi: VoiceApi
) {
    companion object {
        private val audioMediaType = "audio/wav".toMediaType()
        val textMediaType = "text/plain".toMediaType()
    }

    /**
     * Returns the "detail" field from a JSON error body; a body that is not JSON, or has no
     * detail, is returned unchanged, and null or blank gives null.
     */
    internal fun parseErrorDetail(errorText: String?): String? {
        if (errorText.isNullOrBlank()) return null
        return try {
            val json = Gson().fromJson(errorText, JsonObject::class.java)
            json.get("detail")?.asString ?: errorText
        } catch (e: Throwable) {
            errorText
        }
    }

    internal fun createAudioPart(file: File, fieldName: String): MultipartBody.Part {
        val requestFile = file.asRequestBody(audioMediaType)
        return MultipartBody.Part.createFormData(fieldName, file.name, requestFile)
    }

    /**
     * Checks only existence and a case-insensitive ".wav" extension; file contents are not
     * inspected, so "a.WAV" passes and "wav" without a dot fails.
     */
    internal fun validateWavFile(file: File, fieldName: String) {
        require(file.exists() && file.isFile) { "$fieldName is required" }
        val extension = file.name.substringAfterLast('.', "")
        require(extension.equals("wav", ignoreCase = true)) { "$fieldName must be WAV format" }
    }

    /**
     * Enrols a speaker ("parent" or "child", the name required for a child) from two WAV samples;
     * see [RegisterAudioCall].
     */
    suspend fun registerAudio(deviceId: String, role: String, name: String?, audio1: File, audio2: File): RegisterAudioResult =
        RegisterAudioCall(this, deviceId, role, name, audio1, audio2).invoke()

    /** Identifies the speaker of one WAV sample among those enrolled for the device; see [DetectUserCall]. */
    suspend fun detectUser(deviceId: String, audio: File): RegisterAudioResult =
        DetectUserCall(this, deviceId, audio).invoke()
}
