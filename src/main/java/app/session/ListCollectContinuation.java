/*
 * Keeps the state of a suspended SessionsViewModel.averageSessionDataSize call between
 * resumptions, including a list, its iterator and an index. invokeSuspend stores the result, marks
 * label and calls that method again with this object.
 */
package app.session;

import java.util.Iterator;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation for SessionsViewModel.averageSessionDataSize()
public final class ListCollectContinuation extends ContinuationImpl {
    public SessionsViewModel owner2;
    public List items;
    public Iterator iterator;
    public int index;
    public Object result;
    public int label;
    public final SessionsViewModel owner;

    public ListCollectContinuation(SessionsViewModel owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit; for example, label 1 becomes 0x80000001.
        label |= Integer.MIN_VALUE;
        return owner.averageSessionDataSize(this);
    }
}
