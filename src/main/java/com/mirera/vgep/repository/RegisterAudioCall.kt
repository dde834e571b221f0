/*
 * Enrols a speaker for a device by checking the role, name and two WAV files, then posting them as
 * multipart fields through VoiceRepository. The role is trimmed and lowercased, so " Parent "
 * passes as "parent". Failed checks and exceptions become RegisterAudioError, and every HTTP reply
 * becomes a RegisterAudioResponse inside RegisterAudioSuccess.
 */
package com.mirera.vgep.repository

import com.mirera.vgep.model.voice.RegisterAudioResponse
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class RegisterAudioCall(
    private val repository: VoiceRepository,
    private val deviceId: String,
    private val role: String,
    private val name: String?,
    private val audioFile1: File,
    private val audioFile2: File,
) {

    suspend operator fun invoke(): RegisterAudioResult {

        return try {
            require(deviceId.isNotBlank()) { "device_id is required" }
            val roleValue = role.trim().lowercase()
            // Only these two roles pass. "guardian" throws here, and the catch turns it into an
            // error result.
            if (roleValue != "parent" && roleValue != "child") {
                throw IllegalArgumentException("role must be one of: parent, child")
            }
            if (role.trim().lowercase() == "child") {
                // A name is required only for the child role.
                require(!name.isNullOrBlank()) { "name is required for child role" }
            }

            // Both files are checked before any request. The first failure names its field, for
            // example "audio_2 must be WAV format".
            repository.validateWavFile(audioFile1, "audio_1")
            repository.validateWavFile(audioFile2, "audio_2")

            // A parent is always sent with the literal name "parent", so any name passed in is
            // dropped.
            val speakerName = if (role.trim().lowercase() == "parent") {
                "parent"
            } else {
                // This cannot be null, since a child with a null or blank name has already failed
                // the require above. "  Kid1 " is sent as "Kid1".
                name!!.trim()
            }

            val response = repository.voiceIdentificationApi.registerAudio(
                deviceId = deviceId.toRequestBody(VoiceRepository.textMediaType),
                role = roleValue.toRequestBody(VoiceRepository.textMediaType),
                name = speakerName.toRequestBody(VoiceRepository.textMediaType),
                audio1 = repository.createAudioPart(audioFile1, "audio_1"),
                audio2 = repository.createAudioPart(audioFile2, "audio_2")
            )
            RegisterAudioSuccess(
                if (response.isSuccessful) {
                    response.body()
                        ?: RegisterAudioResponse(success = false, detail = "Empty response")
                } else {
                    val errorText = response.errorBody()?.string()
                    // Uses the JSON "detail" field when present and the raw body text otherwise.
                    // An empty body gives "Error: <code>", for example "Error: 422".
                    val message = repository.parseErrorDetail(errorText)
                        ?: "Error: ${response.code()}"
                    RegisterAudioResponse(success = false, detail = message)
                }
            )
        } catch (exception: Exception) {
            // Wraps the failure, keeping the original as the cause, with default text when there
            // is no message.
            RegisterAudioError(
                Exception(
                    exception.message ?: "Failed to register audio",
                    exception
                )
            )
        }
    }

}
