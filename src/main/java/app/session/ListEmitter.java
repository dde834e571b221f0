/*
 * Receives each list a flow emits and hands it to one of two session fields of the
 * SessionDashboardViewModel it holds. The field is chosen by kind, and emit returns Unit without
 * suspending.
 */
package app.session;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

// Collector that forwards session lists to SessionDashboardViewModel
public final class ListEmitter implements FlowCollector {
    /**
     * Fixed at construction, so one instance always feeds the same field.
     */
    public final int kind;
    public final SessionDashboardViewModel owner;

    public ListEmitter(SessionDashboardViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // Kind 0 updates mutableActiveSessions, any other kind mutableRecentSessions
    @Override
    public final Object emit(Object value, Continuation completion) {
        switch (kind) {
            case 0: {
                // value must be a List; anything else throws ClassCastException here.
                List sessions = (List) value;
                owner.mutableActiveSessions.h(sessions);
                return Unit.INSTANCE;
            }
            default: {
                List sessions = (List) value;
                owner.mutableRecentSessions.h(sessions);
                return Unit.INSTANCE;
            }
        }
    }
}
