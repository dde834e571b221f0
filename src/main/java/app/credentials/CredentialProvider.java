/*
 * Sets the contract for a credential provider: it reports whether it can run on this device and
 * serves androidx credential requests.
 */
package app.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.GetCredentialRequest;

import java.util.concurrent.Executor;

public interface CredentialProvider {
    public boolean isAvailableOnDevice();
    /**
     * Takes a cancellation signal and an executor, and receives a Callback2 whose only method
     * delivers an error object.
     */
    public void onGetCredential(Context context,
                                GetCredentialRequest getCredentialRequest,
                                CancellationSignal cancellationSignal,
                                Executor executor,
                                Callback2
                                        callback2);

}
