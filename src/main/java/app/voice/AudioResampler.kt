/*
 * Turns 16-bit PCM blocks into floats and downsamples them by a factor of three, with each output
 * sample the average of three inputs. It returns little-endian 16-bit PCM bytes. Inputs that don't
 * fill a whole window stay in carry and are put in front of the next call's samples, so one
 * instance must receive a single stream in order.
 */
package app.voice

import java.nio.ByteBuffer
import java.nio.ByteOrder

class AudioResampler {
    // Downsampling factor from the 48 kHz capture rate to 16 kHz.
    private val ratio = 48000.toDouble() / 16000
    private var carry = FloatArray(0)

    fun resample(input: ShortArray, read: Int): ByteArray? {
        if (read <= 0) return null

        val cur = FloatArray(read)
        for (i in 0 until read) {
            cur[i] = input[i] / 32768f
        }

        val merged = FloatArray(carry.size + cur.size)
        carry.copyInto(merged, 0, 0, carry.size)
        cur.copyInto(merged, carry.size, 0, cur.size)

        // For example, 1 carried sample plus 960 new ones makes 961, which gives 320 outputs from
        // 960 samples and carries 1 forward.
        val outLen = (merged.size / ratio).toInt()
        // With fewer than three samples, all of them are kept for the next call and nothing is
        // emitted.
        if (outLen == 0) {
            carry = merged
            return null
        }

        // Each output sample is the average of the input samples it covers.
        val resampled = FloatArray(outLen)
        var srcPos = 0.0
        for (i in 0 until outLen) {
            val start = srcPos.toInt()
            val end = srcPos + ratio
            var sum = 0.0
            var count = 0
            var j = start
            while (j < end && j < merged.size) {
                sum += merged[j]
                count++
                j++
            }
            resampled[i] = if (count > 0) (sum / count).toFloat() else 0f
            srcPos += ratio
        }

        val usedSamples = (outLen * ratio).toInt()
        carry = if (usedSamples < merged.size) merged.copyOfRange(usedSamples, merged.size) else FloatArray(0)

        val byteBuffer = ByteBuffer.allocate(resampled.size * 2)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        for (sample in resampled) {
            val clamped = sample.coerceIn(-1f, 1f)
            // Negative values are scaled by 32768 and positive ones by 32767, so -1 and 1 land
            // exactly on the ends of the short range.
            val shortVal = (clamped * (if (clamped < 0) 0x8000 else 0x7FFF)).toInt().toShort()
            byteBuffer.putShort(shortVal)
        }

        return byteBuffer.array()
    }
}
