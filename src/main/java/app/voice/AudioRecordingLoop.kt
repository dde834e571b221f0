/*
 * Reads 960-sample blocks from the service's AudioRecord while the coroutine is active and the
 * voice state is Listening. Each block goes through the service's audioCapture resample step, and
 * any non-null result is handed to sendAudioBytes. The loop ends when the recorder is stopped or
 * null, a read returns a negative code, or a read throws. A processing error affects only its own
 * block: it is logged and the loop continues.
 */
package app.voice

import android.media.AudioRecord
import android.util.Log
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class AudioRecordingLoop(private val service: VoiceSessionService) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // Reused on every pass, so after each call only the first read entries hold fresh
            // samples.
            val buffer = ShortArray(960)
            // State and recorder are checked again on every pass, so leaving Listening stops
            // capture after the current block.
            while (scope.isActive && service.mutableVoiceState.value is VoiceState.Listening) {
                if (service.audioRecord?.recordingState != AudioRecord.RECORDSTATE_RECORDING) break
                val cur = service.audioRecord ?: break
                var read = try {
                    cur.read(
                        buffer,
                        0,
                        buffer.size,
                        AudioRecord.READ_BLOCKING
                    )
                } catch (e: Exception) {
                    AppLogger.log(
                        "VoiceSessionServiceImpl",
                        "Error reading from microphone: ${e.message}",
                        "ERROR"
                    )
                    break
                }

                // A negative value is an AudioRecord error code, while zero simply skips sending
                // and keeps looping.
                if (read < 0) {
                    Log.e("VoiceSessionServiceImpl", "Audio read error: $read")
                    break
                }

                if (read > 0) {
                    try {
                        val processed =
                            service.audioCapture?.resample(
                                buffer,
                                read
                            )
                        if (processed != null) {
                            service.sendAudioBytes(processed)
                        }
                    } catch (e: Exception) {
                        AppLogger.log(
                            "VoiceSessionServiceImpl",
                            "Error processing audio: ${e.message}",
                            "ERROR"
                        )
                    }
                }
                // This is the one suspension point outside the blocking read, and the scope is
                // checked again when it resumes.
                delay(10)
            }
        } catch (e: Exception) {
            AppLogger.log("VoiceSessionServiceImpl", "Exception in recording loop: ${e.message}", "ERROR")
        } finally {
            Log.d("VoiceSessionServiceImpl", "Recording loop ended, cleaning up resources")
        }
    }
}
