package app.vpn;

import java.io.File;

public final class RecordingFileDeleteAction extends mm.i implements um.c_2 {
    public final AudioRecorder owner;
    public RecordingFileDeleteAction(AudioRecorder recorder, km.c_2 completion) {
        super(2, completion);
        this.owner = recorder;
    }

    @Override
    public final km.c_2 create(Object value, km.c_2 completion) {
        return new RecordingFileDeleteAction(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RecordingFileDeleteAction) create((fn.b0) scope, (km.c_2) completion))
                .invokeSuspend(gm.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lm.a_2 suspended = lm.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.s0(result);
        // The path is captured before releaseResources, which may reset the owner's fields.
        File file = owner.outputFile;
        AudioRecorder.releaseResources(owner);
        // Deleting only after release ensures the stream is closed first.
        if (file != null && file.exists()) {
            file.delete();
        }
        return gm.y_2.a;
    }
}
