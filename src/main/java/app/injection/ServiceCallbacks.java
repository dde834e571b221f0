package app.injection;

/**
 * Combines the service-level component interfaces into one type.
 */
public abstract class ServiceCallbacks implements bl.a_2, fl.a_2,
        fl.e_2, dagger.hilt.internal.GeneratedComponent {
}
