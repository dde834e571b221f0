/*
 * Every call sends the device id as a text part. register adds role, name and two audio parts;
 * detect adds a single audio part. The suspend functions return Retrofit's Response wrapper, so a
 * non-2xx status arrives as a value to inspect, not as an exception.
 */
package chatapi

import com.mirera.vgep.model.voice.DetectUserResponse
import com.mirera.vgep.model.voice.RegisterAudioResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** Retrofit API of the voice-print service: enrols a speaker and identifies one from a WAV sample. */
interface VoiceApi {
    @Multipart
    @POST("voice/register")
    suspend fun registerAudio(
        @Part("device_id") deviceId: RequestBody,
        @Part("role") role: RequestBody,
        @Part("name") name: RequestBody,
        @Part audio1: MultipartBody.Part,
        @Part audio2: MultipartBody.Part
    ): Response<RegisterAudioResponse>

    @Multipart
    @POST("voice/detect")
    suspend fun detectUser(
        @Part("device_id") deviceId: RequestBody,
        @Part audio: MultipartBody.Part
    ): Response<DetectUserResponse>
}
