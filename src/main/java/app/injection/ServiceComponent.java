/*
 * Service-level component that also implements several fraud callback interfaces and a VPN state
 * hook. Its only state is the application component given to the constructor.
 */
package app.injection;

import com.mirera.vpn.VpnStateHook;

import app.fraud.ErrorCallback;
import app.fraud.ResultCallback;
import app.fraud.RetryCallback;
import app.fraud.StatusCallback;

public final class ServiceComponent implements
        StatusCallback, RetryCallback, ErrorCallback, ResultCallback, VpnStateHook,
        dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {
    public final AppComponent appComponent;

    public ServiceComponent(final AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
