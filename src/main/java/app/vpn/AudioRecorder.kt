package app.vpn

import android.content.Context
import android.media.AudioRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes four bytes least significant first, e.g. 44 becomes 2C 00 00 00 at offset.
 */
private fun writeIntLittleEndian(destination: ByteArray, offset: Int, value: Int) {
    val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
    val bytes = buffer.putInt(value).array()
    bytes.copyInto(destination, offset)
}

private fun writeShortLittleEndian(destination: ByteArray, offset: Int, value: Short) {
    val buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN)
    val bytes = buffer.putShort(value).array()
    bytes.copyInto(destination, offset)
}

/**
 * Characters outside ASCII are replaced, so only ASCII tags such as chunk IDs should be passed.
 */
private fun writeStringBytes(destination: ByteArray, offset: Int, value: String) {
    val bytes = value.toByteArray(Charsets.US_ASCII)
    bytes.copyInto(destination, offset)
}

class AudioRecorder(private val context: Context) {
    private var recorder: AudioRecord? = null
    private var recordingJob: Job? = null
    private var outputStream: FileOutputStream? = null
    private var outputFile: File? = null
    private var bytesWritten: Long = 0 // Track bytes written

    suspend fun startRecording(): Unit {
        withContext(Dispatchers.IO) {
            recordingFileDeleteAction()
        }
    }

    suspend fun flushRecording(): Any? {
        return withContext(Dispatchers.IO) {
            wavHeaderWriter()
        }
    }

    /**
     * False both when nothing was started and when the job has finished or been cancelled.
     */
    fun isRecording(): Boolean = recordingJob?.isActive == true

    /**
     * Each step is guarded on its own so that a failing stop or flush never prevents release and
     * close from running.
     */
    private fun releaseResources() {
        recordingJob?.cancel()
        recordingJob = null
        try {
            recorder?.stop()
        } catch (e: Throwable) {
            com.bumptech.glide.f_2.toFailure(e)
        }
        try {
            recorder?.release()
        } catch (e: Throwable) {
            com.bumptech.glide.f_2.toFailure(e)
        }
        // Cleared only after release so a later start cannot reuse a released recorder.
        recorder = null
        try {
            outputStream?.flush()
        } catch (e: Throwable) {
            com.bumptech.glide.f_2.toFailure(e)
        }
        try {
            outputStream?.close()
        } catch (e: Throwable) {
            com.bumptech.glide.f_2.toFailure(e)
        }
        outputStream = null
    }

    suspend fun recordToFile(file: File) {
        withContext(Dispatchers.IO) {
            recordingStartAction(file)
        }
    }
}
