/*
 * Hands the ConnectionResult of each Google API client connection failure to the static y6_2.a; it
 * holds no state, so one instance can be shared.
 */
package app.tasks3;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.y6_2;

/** Forwards connection failures to y6_2. */
public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        y6_2.a(result);
    }
}
