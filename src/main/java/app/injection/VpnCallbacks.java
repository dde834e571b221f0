/*
 * Abstract application-level component type that gathers ClickDelegate with the entry points for
 * receivers, notifications, the VPN session timer service, the fragment context fix, and Hilt's
 * retained-activity and service component builders. BaseApplication casts its generated component
 * to ClickDelegate, so that component must have this type.
 */
package app.injection;

import app.handshake.AppEntryPoint;
import app.notification.NotificationEntry;
import app.notification.NotificationInjector;
import app.receivers.ReceiverEntry;
import app.receivers.ReceiverInjector;
import com.mirera.vgep.service.VpnSessionTimerService;

public abstract class VpnCallbacks implements ClickDelegate,
        ReceiverInjector, ReceiverEntry, AppEntryPoint, NotificationInjector, NotificationEntry,
        VpnSessionTimerService.TimerEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
