/*
 * Extension helpers for flow collectors. On a session read error, onSessionReadError logs the
 * error and emits SessionStatus(true). onConstraints emits the first constraint that is not
 * ConstraintsMet, or ConstraintsMet if there is none.
 */
package com.mirera.vgep.repository

import android.util.Log
import app.work.network.ConstraintsMet
import constraints.NetworkConstraint
import kotlinx.coroutines.flow.FlowCollector
import session.SessionStatus

class FlowErrorHandler {

    suspend fun FlowCollector<SessionStatus>.onSessionReadError(exception: Throwable) {
        Log.e("FirebaseSessionsRepo", "Error reading stored session data.", exception)
        emit(SessionStatus(true))
    }

    /**
     * Example: (ConstraintsMet, A, B) emits A; no arguments emits ConstraintsMet.
     */
    suspend fun FlowCollector<NetworkConstraint>.onConstraints(vararg next: NetworkConstraint): Unit =
        emit(next.firstOrNull { it != ConstraintsMet } ?: ConstraintsMet)
}
