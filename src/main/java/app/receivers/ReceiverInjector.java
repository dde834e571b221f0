package app.receivers;

/** Injector role of the app component for broadcast receivers. */
public interface ReceiverInjector {
}
