/*
 * Forwards an event to its NavFragment's onNavReady only when the event's state is 0; other states
 * are ignored, and a non-Event argument fails the cast.
 */
package app.navigation;

import callbacks.Event;
import callbacks.Listener;

public final class NavStateObserver implements Listener {
    public final NavFragment owner;

    public NavStateObserver(NavFragment owner) {
        this.owner = owner;
    }

    @Override // callbacks.Listener
    public void onEvent(Object o) {
        if (((Event) o).state == 0) {
            this.owner.onNavReady();
        }
    }
}
