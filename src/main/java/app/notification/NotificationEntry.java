package app.notification;

/** Entry-point role of the app component for the notification workers. */
public interface NotificationEntry {
}
