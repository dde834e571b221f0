/*
 * Holds the suspended state of getMaxAllowedQuotaMillisFromRemote, including a configuration and a
 * start and end time in milliseconds kept across suspension, and re-enters that method when
 * resumed.
 */
package com.mirera.vpn;

import com.mirera.domain.model.VpnConfiguration;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ConfigContinuation extends ContinuationImpl {
    public FreeVpnQuotaManager service;
    public Object result;
    public VpnConfiguration config;
    public long startMillis;
    public long endMillis;
    public Object value;
    public final FreeVpnQuotaManager owner;
    public int label;

    public ConfigContinuation(FreeVpnQuotaManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Stores the resumed value and sets label's sign bit before re-entry; the arguments passed
        // are null, so the saved fields carry what the method needs.
        this.value = value;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getMaxAllowedQuotaMillisFromRemote(null, this);
    }
}
