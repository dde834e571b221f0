package app.fraud;

/** Entry-point role of the service component for the app's services. */
public interface StatusCallback {
}
