package app.injection;

/**
 * Combines the service-level component interfaces into one type.
 */
public abstract class ServiceCallbacks implements dagger.hilt.android.components.ActivityRetainedComponent, fl.a_2,
        fl.e_2, dagger.hilt.internal.GeneratedComponent {
}
