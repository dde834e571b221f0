package app.notification;

/** Injector role of the app component for the notification workers. */
public interface NotificationInjector {
}
