package app.tasks3;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.widget.EditText;

import com.mirera.vgep.fragment.dev.tabs.DevModeAppLogsFragment;
import com.inmobi.media.Ua;

/**
 * Dialog click handler: kinds 0 and 1 pass a geolocation callback and origin to Ua,
 * any other kind passes an EditText and the logs fragment to DevModeAppLogsFragment.
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * target and extra are untyped, so their runtime types must match kind; onClick casts them
     * according to kind.
     */
    public PermissionDialogClickListener(int category, Object callback, Object origin) {
        this.kind = category;
        this.target = callback;
        this.extra = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Ua.a((GeolocationPermissions.Callback) target, (String) extra, dialog, which);
                break;
            case 1:
                Ua.b((GeolocationPermissions.Callback) target, (String) extra, dialog, which);
                break;
            // For any kind besides 0 and 1, target must be an EditText and extra a
            // DevModeAppLogsFragment. Otherwise the casts throw ClassCastException.
            default:
                DevModeAppLogsFragment.onMaxLinesConfirmed((EditText) target, (DevModeAppLogsFragment) extra, dialog, which);
                break;
        }
    }
}
