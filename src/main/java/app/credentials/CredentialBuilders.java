/*
 * Static helpers that wrap the android.credentials builders. A caller creates a request builder
 * from a Bundle, creates option builders from a type and two Bundles, adds each built option to
 * the request builder and optionally sets its origin. Building the final request is left to the
 * caller.
 */
package app.credentials;

import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public abstract class CredentialBuilders {
    /**
     * The parameter order here differs from the platform constructor, which takes the type first,
     * then retrieval data, then candidate query data; the call below reorders them.
     */
    public static CredentialOption.Builder createCredentialOption(Bundle retrievalData, String type, Bundle candidateQueryData) {
        return new CredentialOption.Builder(type, retrievalData, candidateQueryData);
    }

    public static GetCredentialRequest.Builder createGetCredentialRequestBuilder(Bundle bundle) {
        return new GetCredentialRequest.Builder(bundle);
    }

    public static void noop() {
    }

    /**
     * Options are added to the builder's own state, so it must be the same builder that later
     * builds the request.
     */
    public static void addCredentialOption(GetCredentialRequest.Builder builder, CredentialOption credentialOption) {
        builder.addCredentialOption(credentialOption);
    }

    public static void emptyHook() {
    }

    public static void setOrigin(GetCredentialRequest.Builder builder, String origin) {
        builder.setOrigin(origin);
    }
}
