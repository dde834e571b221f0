/*
 * Sends one WAV recording and a device id to the voice identification API, using VoiceRepository
 * for file checks, multipart building and error parsing. Failed input checks and thrown exceptions
 * become RegisterAudioError, while every HTTP reply becomes a DetectUserResponse.
 */
package com.mirera.vgep.repository

import com.mirera.vgep.model.voice.DetectUserResponse
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class DetectUserCall (
    private val repository: VoiceRepository,
    private val deviceId: String,
    private val audioFile: File,
) {

    suspend operator fun invoke(): RegisterAudioResult {

        return try {
            // A blank or whitespace-only id throws before any file or network work, and the catch
            // below turns it into an error result.
            require(deviceId.isNotBlank()) { "device_id is required" }
            repository.validateWavFile(audioFile, "audio")
            val response = repository.voiceIdentificationApi.detectUser(
                deviceId = deviceId.toRequestBody(VoiceRepository.textMediaType),
                audio = repository.createAudioPart(audioFile, "audio")
            )
            // A server error still comes back as RegisterAudioSuccess; callers must check
            // found and detail inside the response.
            RegisterAudioSuccess(
                if (response.isSuccessful) {
                    // A 2xx reply with no body becomes found=false with "Empty response" instead
                    // of null.
                    response.body()
                        ?: DetectUserResponse(found = false, detail = "Empty response")
                } else {
                    val errorText = response.errorBody()?.string()
                    // Null or blank error bodies fall back to the status code, for example "Error:
                    // 500".
                    val message = repository.parseErrorDetail(errorText)
                        ?: "Error: ${response.code()}"
                    DetectUserResponse(found = false, detail = message)
                }
            )
        } catch (exception: Exception) {
            // Keeps the original exception as the cause, and uses default text when its message is
            // null.
            RegisterAudioError(
                Exception(
                    exception.message ?: "Failed to detect user",
                    exception
                )
            )
        }
    }
}
