/*
 * Saved state for a suspended CredentialManagerHelper.handleNoCredentialException call; each
 * resumption records the result and re-enters that method with this frame.
 */
package app.vpn;

public final class VpnPollContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CredentialManagerHelper owner;
    public Object result;
    public int label;
    public final CredentialManagerHelper helper;

    public VpnPollContinuation(final CredentialManagerHelper helper, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks a resumption, so the method continues from the stored label.
        this.label |= Integer.MIN_VALUE;
        return this.helper.handleNoCredentialException(this);
    }
}
