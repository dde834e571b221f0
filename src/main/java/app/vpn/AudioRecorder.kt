/*
 * Records microphone audio as 16 kHz mono 16-bit PCM into a WAV file. recordToFile checks the
 * RECORD_AUDIO permission and opens an AudioRecord and an output stream. It writes 44 zero bytes
 * as a header placeholder, then launches an IO coroutine that appends each buffer it reads and
 * adds to bytesWritten. flushRecording stops that loop, releases the recorder and stream, and
 * overwrites the placeholder with a header built from bytesWritten. cancelRecording releases
 * everything and deletes the file instead; all of these share the recorder, job, stream, file and
 * byte count fields.
 */
package app.vpn

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes value as four little-endian bytes, the byte order WAV header fields use; destination
 * needs at least offset + 4 bytes.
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
 * Copies the ASCII bytes of value with no terminator; used for the four-character chunk tags.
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
    /**
     * Number of PCM bytes appended after the header; it becomes the data chunk size and, plus 36,
     * the RIFF chunk size.
     */
    private var bytesWritten: Long = 0 // Track bytes written

    suspend fun startRecording(): Unit {
        withContext(Dispatchers.IO) {
            recordingFileDeleteAction()
        }
    }

    suspend fun flushRecording(): File {
        return withContext(Dispatchers.IO) {
            wavHeaderWriter()
        }
    }

    /**
     * True only while the pump coroutine runs; a finished, cancelled or absent job reads as false.
     */
    val isRecording: Boolean get() = recordingJob?.isActive == true

    /** Stops a capture in progress and deletes its file. */
    suspend fun cancelRecording() = withContext(Dispatchers.IO) { recordingFileDeleteAction() }

    /**
     * The pump is joined first so no read or write runs against a stopped recorder or closed
     * stream; each later step has its own try, so one failure does not skip the rest. outputFile
     * and bytesWritten stay set.
     */
    private fun releaseResources() {
        runBlocking { recordingJob?.cancelAndJoin() }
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

    // The bodies below were decompiled as separate suspend lambdas (RecordingStartAction,
    // RecordingFileDeleteAction, WavHeaderWriter); they stand here as members of the recorder.

    /** Releases the recorder, then deletes the current output file. */
    private fun recordingFileDeleteAction() {
        val file = outputFile
        releaseResources()
        // The file reference was taken before release and is deleted only after the stream is
        // closed; the outputFile field itself is not cleared.
        if (file != null && file.exists()) file.delete()
    }

    /** Starts 16 kHz mono 16-bit capture into [file] behind a 44-byte header placeholder. */
    @SuppressLint("MissingPermission")
    private fun recordingStartAction(file: File) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            throw IllegalArgumentException("Microphone permission not granted")
        }
        // Any earlier capture is torn down before a new AudioRecord is created.
        releaseResources()
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        if (bufferSize <= 0) throw IllegalArgumentException("Invalid AudioRecord buffer size")
        // The recorder gets twice the minimum buffer size, while each read pulls at most the
        // minimum.
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2)
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            throw IllegalStateException("Failed to initialize microphone recorder")
        }
        outputFile = file
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(file)
            // Reserves the 44-byte header that wavHeaderWriter later overwrites in place, so
            // samples start at offset 44.
            stream.write(ByteArray(44))
        } catch (e: IOException) {
            // Stream and recorder are closed here because neither has been stored in a field yet,
            // so releaseResources would not reach them.
            stream?.close()
            record.release()
            throw e
        }
        outputStream = stream
        bytesWritten = 0
        recorder = record
        record.startRecording()
        // AudioRecord.read blocks, so the samples are pumped on an IO thread until released.
        recordingJob = CoroutineScope(Dispatchers.IO).launch {
            val buffer = ByteArray(bufferSize)
            while (isActive) {
                val read = record.read(buffer, 0, buffer.size)
                // A zero or negative read (no data or an error code) is retried after 10 ms
                // instead of being written.
                if (read <= 0) {
                    delay(10)
                    continue
                }
                // The loop ends once releaseResources has cleared the stream.
                val out = outputStream ?: break
                out.write(buffer, 0, read)
                bytesWritten += read
            }
        }
    }

    /** Ends the capture and writes the final WAV header; returns the finished file. */
    private fun wavHeaderWriter(): File {
        val file = outputFile ?: throw IllegalStateException("No active recording")
        // Joining the pump before building the header makes bytesWritten final.
        runBlocking { recordingJob?.cancelAndJoin() }
        releaseResources()
        val header = ByteArray(44)
        writeStringBytes(header, 0, "RIFF")
        // Example: 2 s of audio is 16000 × 2 × 2 = 64000 bytes, so this RIFF size is 64036 and the
        // data size at offset 40 is 64000.
        writeIntLittleEndian(header, 4, (36 + bytesWritten).toInt())
        writeStringBytes(header, 8, "WAVE")
        writeStringBytes(header, 12, "fmt ")
        writeIntLittleEndian(header, 16, 16)
        // Format code 1 (PCM), then a channel count of 1.
        writeShortLittleEndian(header, 20, 1)
        writeShortLittleEndian(header, 22, 1)
        writeIntLittleEndian(header, 24, SAMPLE_RATE)
        // Byte rate = 16000 samples × 1 channel × 2 bytes = 32000; block align is 2 bytes per mono
        // frame and bit depth is 16.
        writeIntLittleEndian(header, 28, SAMPLE_RATE * 2)
        writeShortLittleEndian(header, 32, 2)
        writeShortLittleEndian(header, 34, 16)
        writeStringBytes(header, 36, "data")
        writeIntLittleEndian(header, 40, bytesWritten.toInt())
        RandomAccessFile(file, "rw").use { it.seek(0); it.write(header) }
        return file
    }

    private companion object {
        const val SAMPLE_RATE = 16000
    }
}
