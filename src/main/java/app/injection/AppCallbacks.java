/*
 * Abstract activity-level component type that bundles the app's activity handler interfaces with
 * Hilt's activity component marker and its view-model-factory and fragment-builder entry points.
 * It declares no members, so a concrete subclass must supply whatever those interfaces leave
 * abstract.
 */
package app.injection;

import app.ui.handlers.ActivityAttacher;
import app.ui.handlers.ActivityBinder;
import app.ui.handlers.ActivityEntry;
import app.ui.handlers.ActivityHook;
import app.ui.handlers.ActivityInjector;
import app.ui.handlers.ActivityMarker;
import app.ui.handlers.ActivityTarget;

public abstract class AppCallbacks implements
        ActivityInjector, ActivityHook,
        ActivityEntry, ActivityMarker, ActivityBinder, ActivityTarget,
        ActivityAttacher, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.android.components.ActivityComponent, dagger.hilt.internal.GeneratedComponent {
}
