package app.handshake;

/**
 * Entry point the handshake workers look up on the application (EntryPointAccessors) to reach the
 * app component's providers.
 */
public interface AppEntryPoint {
}
