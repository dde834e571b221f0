/*
 * Abstract type grouping the retained-activity component marker with the entry points for building
 * activity components and reading the retained lifecycle. SingletonComponent extends it.
 */
package app.injection;

public abstract class ServiceCallbacks implements dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
