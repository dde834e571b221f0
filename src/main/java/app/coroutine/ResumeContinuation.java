/*
 * Resumes ProfileImageUploader.uploadProfileImage. invokeSuspend saves the value it is resumed
 * with, sets the sign bit of state, and calls the upload method again with null for both leading
 * arguments and itself as the continuation.
 */
package app.coroutine;

/**
 * Coroutine continuation for {@code ProfileImageUploader.uploadProfileImage()}.
 */
public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ProfileImageUploader owner;
    public Object result;
    public int state;

    public ResumeContinuation(ProfileImageUploader owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.uploadProfileImage(null, null, this);
    }
}
