/*
 * Bundles one registered call's key, its three suspend functions, a billing event parameter and a
 * block. It also keeps a mutable handle and index, which a() uses to cancel or dispose whatever
 * the handle holds once the call is torn down.
 */
package app.state;

import handles.Disposable;

import billing.BillingEvent;

import segments.Cancellable;

import coroutines.SuspendLambda;

import functions.ThreeArgSuspendFunction;

public final class CallState {
    public final Object key;
    public final ThreeArgSuspendFunction registerFunction;
    public final ThreeArgSuspendFunction processFunction;
    public final Object param;
    public final SuspendLambda block;
    public final ThreeArgSuspendFunction cancelFunction;
    public Object handle;
    public int index;
    public final MessageHandler owner;

    public CallState(MessageHandler owner, Object obj, ThreeArgSuspendFunction registerFunction, ThreeArgSuspendFunction processFunction, BillingEvent billingEvent, SuspendLambda suspendLambda, ThreeArgSuspendFunction cancelFunction) {
        this.owner = owner;
        this.key = obj;
        this.registerFunction = registerFunction;
        this.processFunction = processFunction;
        this.param = billingEvent;
        this.block = suspendLambda;
        this.cancelFunction = cancelFunction;
        // Stays -1 until assigned from outside; a() passes it to onCancel unchanged.
        this.index = -1;
    }

    /**
     * A Cancellable handle takes precedence and receives the index and the owner's context;
     * otherwise a Disposable handle is disposed, and a null or other handle is left alone.
     */
    public final void a() {
        Object obj = this.handle;
        if (obj instanceof Cancellable) {
            ((Cancellable) obj).onCancel(this.index, this.owner.context);
            return;
        }
        Disposable disposable = obj instanceof Disposable ? (Disposable) obj : null;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
