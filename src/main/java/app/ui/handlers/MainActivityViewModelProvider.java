/*
 * Supplies, on demand, one of the three pieces a view-model lookup on MainActivity uses: variants
 * 0 and 3 return the default factory, 1 and 4 the ViewModelStore, and 2 and any other value the
 * default creation extras.
 */
package app.ui.handlers;

import com.mirera.vgep.activity.MainActivity;

import kotlin.jvm.functions.Function0;

public final class MainActivityViewModelProvider implements Function0 {
    public final int variant;
    public final MainActivity activity;

    public MainActivityViewModelProvider(MainActivity mainActivity, int variant) {
        this.variant = variant;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Each value is read from the activity when invoke runs, not when the supplier is
                // built.
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            case 2:
                return this.activity.getDefaultViewModelCreationExtras();
            case 3:
                return this.activity.getDefaultViewModelProviderFactory();
            case 4:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
