package app.receivers;

/** Entry-point role of the app component for broadcast receivers. */
public interface ReceiverEntry {
}
