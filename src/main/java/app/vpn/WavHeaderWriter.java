/*
 * Coroutine body that finishes an AudioRecorder's recording as a WAV file and returns that file.
 * It releases the recorder's resources, reads how many audio bytes were written, and overwrites
 * the first 44 bytes of the output file with a header holding the final sizes. The recorder must
 * still have an output file, or the body fails with IllegalStateException.
 */
package app.vpn;

import java.io.File;
import java.io.RandomAccessFile;

import com.bumptech.glide.f_2;

public final class WavHeaderWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioRecorder recorder;

    public WavHeaderWriter(final AudioRecorder recorder, final kotlin.coroutines.Continuation continuation) {
        this.recorder = recorder;
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        // The scope argument is not used; every copy shares the same recorder.
        return new WavHeaderWriter(this.recorder, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((WavHeaderWriter)this.create((kotlinx.coroutines.CoroutineScope)coroutineScope, (kotlin.coroutines.Continuation)continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        try {
            final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            f_2.throwIfFailure(o);
            final AudioRecorder recorder = this.recorder;
            final File outputFile = recorder.outputFile;
            if (outputFile == null) {
                throw new IllegalStateException("No active recording");
            }
            // Released before bytesWritten is read, so the header uses the count as it stands
            // after release.
            AudioRecorder.releaseResources(recorder);
            final long bytesWritten = recorder.bytesWritten;
            // RIFF chunk size is the file length minus 8, that is 36 header bytes plus the audio;
            // for example 32000 audio bytes give 32036.
            final long n = 36L + bytesWritten;
            // Rewrite the 44-byte header with the final sizes (16 kHz, mono, 16-bit PCM)
            final RandomAccessFile randomAccessFile = new RandomAccessFile(outputFile, "rw");
            try {
                randomAccessFile.seek(0L);
                final byte[] array = new byte[44];
                AudioRecorder.writeStringBytes(0, "RIFF", array);
                AudioRecorder.writeIntLittleEndian(4, (int)n, array);
                AudioRecorder.writeStringBytes(8, "WAVE", array);
                AudioRecorder.writeStringBytes(12, "fmt ", array);
                // fmt chunk length 16, followed by format code 1 for PCM at offset 20 and channel
                // count 1 at offset 22.
                AudioRecorder.writeIntLittleEndian(16, 16, array);
                AudioRecorder.writeShortLittleEndian(array, 20, (short)1);
                AudioRecorder.writeShortLittleEndian(array, 22, (short)1);
                AudioRecorder.writeIntLittleEndian(24, 16000, array);
                // Byte rate is 16000 samples/s × 1 channel × 2 bytes = 32000; the block align
                // written next is 1 × 2 = 2.
                AudioRecorder.writeIntLittleEndian(28, 32000, array);
                AudioRecorder.writeShortLittleEndian(array, 32, (short)2);
                AudioRecorder.writeShortLittleEndian(array, 34, (short)16);
                AudioRecorder.writeStringBytes(36, "data", array);
                // Both sizes are narrowed from long to int because the header's size fields are
                // 32-bit.
                AudioRecorder.writeIntLittleEndian(40, (int)bytesWritten, array);
                randomAccessFile.write(array, 0, 44);
            }
            catch (final Throwable t) {
                // The throwable is rethrown as is, after a.a_2.c has been called with the file and
                // that throwable.
                try {
                    throw t;
                }
                finally {
                    a.a_2.c(randomAccessFile, t);
                }
            }
            randomAccessFile.close();
            return outputFile;
        }
        catch (final Throwable thrown) {
            // Any failure, including the IllegalStateException or an IOException from opening or
            // writing the file, passes out unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
