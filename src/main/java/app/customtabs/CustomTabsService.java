/*
 * Names a binder interface by its Custom Tabs service descriptor string.
 */
package app.customtabs;

import android.os.IInterface;

public interface CustomTabsService extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
}
