/*
 * Adds no state or behaviour of its own to TunnelState.
 */
package app.credentials;

import android.os.Bundle;

import java.util.Set;

public final class CredentialOptions extends TunnelState {
    /**
     * All seven arguments go to TunnelState unchanged and in the same order, so a caller's
     * argument order must match TunnelState's constructor.
     */
    public CredentialOptions(int version, Bundle data, Bundle callingAppInfo, String requestJson, Set credentialOptions, boolean isSystemProviderRequired, boolean isAutofillRequested) {
        super(version, data, callingAppInfo, requestJson, credentialOptions, isSystemProviderRequired, isAutofillRequested);
    }
}
