/*
 * Holds the resume state for one suspended run of TaggedDelegate.fetchSessionAsync. invokeSuspend
 * saves the resumed result, marks label and calls fetchSessionAsync again with this object as its
 * continuation.
 */
package app.init;

import android.app.Application;

import app.delegate.TaggedDelegate;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation for TaggedDelegate.fetchSessionAsync()
public final class InitContinuation extends ContinuationImpl {
    public TaggedDelegate state;
    public Application app;
    public Object result;
    public int label;
    public final TaggedDelegate owner;

    public InitContinuation(TaggedDelegate owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit and keeps the low bits; for example, label 2 becomes 0x80000002.
        label |= Integer.MIN_VALUE;
        return owner.fetchSessionAsync(null, null, this);
    }
}
