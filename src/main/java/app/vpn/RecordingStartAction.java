/*
 * Starts microphone capture for an AudioRecorder. After a permission check it releases any earlier
 * recording, builds an AudioRecord, and opens the output file with a 44-byte zero prefix. It then
 * stores the stream, the recorder and the counters on the owner, starts recording, and launches a
 * thread running DeferredActionRunnable. An IOException from the file step escapes unchecked
 * through sneakyThrow.
 */
package app.vpn;

import android.media.AudioRecord;

import com.mirera.hysteria2.DeferredActionRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordingStartAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioRecorder owner;
    public final File outputFile;
    public RecordingStartAction(AudioRecorder recorder, File outputFile, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.owner = recorder;
        this.outputFile = outputFile;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new RecordingStartAction(owner, outputFile, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RecordingStartAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            com.bumptech.glide.f_2.throwIfFailure(result);
            // The check runs before releaseResources, so a missing permission leaves any current
            // recording untouched; any non-zero result counts as not granted.
            if (l1.a_2.checkSelfPermission(owner.context, "android.permission.RECORD_AUDIO") != 0) {
                throw new IllegalArgumentException("Microphone permission not granted");
            }
            AudioRecorder.releaseResources(owner);
            int bufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
            // Rejects zero and the negative error codes that getMinBufferSize can return.
            if (bufferSize <= 0) {
                throw new IllegalArgumentException("Invalid AudioRecord buffer size");
            }
            // The buffer is twice the minimum; for example, a 1280-byte minimum gives 2560 bytes.
            AudioRecord record = new AudioRecord(1, 16000, 16, 2, bufferSize * 2);
            if (record.getState() != 1) {
                // Any state other than 1 counts as a failed initialization, and the recorder is
                // released before throwing.
                record.release();
                throw new IllegalStateException("Failed to initialize microphone recorder");
            }
            // This is set before the file is opened, so the owner still points at this file if
            // opening fails.
            owner.outputFile = outputFile;
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(outputFile);
                stream.write(new byte[44]);
            } catch (IOException e) {
                // stream stays null when the FileOutputStream constructor itself failed, so only
                // an opened stream is closed.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
                record.release();
                throw e;
            }
            owner.outputStream = stream;
            // Reset to 0 even though the 44 prefix bytes are already in the file.
            owner.bytesWritten = 0L;
            owner.recorder = record;
            record.startRecording();
            owner.recordingJob = fn.e0_2.c();
            new Thread(new DeferredActionRunnable(owner, bufferSize, record, 11)).start();
            return kotlin.Unit.INSTANCE;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast at runtime, so any Throwable passes through unchanged.
        throw (T) thrown;
    }
}
