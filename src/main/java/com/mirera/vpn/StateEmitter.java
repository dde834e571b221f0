/*
 * Collects flow values for a VpnController: kind 0 treats each value as a VpnEvent and hands it to
 * handleState, and any other kind treats it as a Boolean and passes it to the controller's
 * connecting flow.
 */
package com.mirera.vpn;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import in.MutableStateFlow;
import kotlin.Unit;
public final class StateEmitter implements FlowCollector {
    public final int kind;
    public final VpnController controller;

    public StateEmitter(VpnController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Neither branch suspends and both return Unit directly; a value of the wrong type for the
        // kind fails with ClassCastException.
        switch (this.kind) {
            case 0:
                VpnEvent event = (VpnEvent) value;
                this.controller.handleState(event);
                return Unit.INSTANCE;
            default:
                Boolean bool = (Boolean) value;
                MutableStateFlow flow = this.controller.connecting;
                flow.i(null, bool);
                return Unit.INSTANCE;
        }
    }
}
