/*
 * Enables or disables one app component through the PackageManager, skipping the write when the
 * component is already in the wanted state. Any failure is caught and only logged at debug level.
 */
package app.work2;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import androidx.work.Logger;

public abstract class ComponentToggler {
    public static final String tag = Logger.tagWithPrefix("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class componentClass, boolean enabled) {
        String disabled = "disabled";
        String tag = ComponentToggler.tag;
        try {
            String name = componentClass.getName();
            int enabledSetting = context.getPackageManager()
                    .getComponentEnabledSetting(new ComponentName(context, name));
            // The condition reduces to enabledSetting == 1, so the default state 0 counts as not
            // enabled. Asking to enable a default-state component therefore writes an explicit
            // enabled state, while asking to disable it is skipped.
            if (enabled == (enabledSetting != 0 && enabledSetting == 1)) {
                Logger.get().debug(tag, "Skipping component enablement for ".concat(componentClass.getName()));
                return;
            }
            // New state 1 = enabled, 2 = disabled; flag 1 = don't kill the app
            context.getPackageManager()
                    .setComponentEnabledSetting(new ComponentName(context, componentClass.getName()), enabled ? 1 : 2, 1);
            Logger.get().debug(tag,
                    new StringBuilder().append(componentClass.getName()).append(" ").append(enabled ? "enabled" : "disabled").toString());
            return;
        } catch (Exception e) {
            Logger logger = Logger.get();
            String message = new StringBuilder().append(componentClass.getName()).append("could not be ").append(enabled ? "enabled" : disabled)
                    .toString();
            // 3 = Log.DEBUG
            if (logger.level <= 3) {
                Log.d(tag, message, e);
            }
            return;
        }
    }
}
