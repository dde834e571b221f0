/*
 * A coroutine body that releases the AudioRecorder's resources and then deletes the output file it
 * was writing, if that file exists. create makes a fresh instance bound to the same recorder, and
 * invoke starts it with Unit.
 */
package app.vpn;

import java.io.File;

public final class RecordingFileDeleteAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioRecorder owner;
    public RecordingFileDeleteAction(AudioRecorder recorder, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.owner = recorder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new RecordingFileDeleteAction(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RecordingFileDeleteAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(result);
        // The file is read before releaseResources, so the deletion uses the file held at entry,
        // whatever the release does to the field.
        File file = owner.outputFile;
        AudioRecorder.releaseResources(owner);
        // If no file was recorded or the file is already gone, nothing is deleted; the release
        // above has still run.
        if (file != null && file.exists()) {
            file.delete();
        }
        return kotlin.Unit.INSTANCE;
    }
}
