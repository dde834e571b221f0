/*
 * Starts a coroutine that merges the state flows of every controller relevant to a WorkSpec into
 * one state. It passes each change to a SessionFlowCollector built from the listener and spec. The
 * returned job is the caller's handle: cancelling it stops collection and, with it, each
 * controller's tracking.
 */
package app.work.network

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import app.session.SessionFlowCollector
import com.mirera.vpn.ControllerChain
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

abstract class WorkConstraintsTracker {
    companion object {
        @JvmStatic
        fun startTracking(
            controllers: ControllerChain,
            spec: WorkSpec,
            dispatcher: CoroutineDispatcher,
            listener: ConstraintListener,
        ): CompletableJob {
            // A supervisor job keeps a failing child from cancelling the job itself.
            val job = SupervisorJob()
            val scope = CoroutineScope(dispatcher + job)
            scope.launch {
                val controllersWithSameConstraint = controllers.items.filter {
                    it.hasConstraint(spec)
                }
                // Example: the states ConstraintsMet and ConstraintsNotMet(7) combine to
                // ConstraintsNotMet(7). distinctUntilChanged then passes on only changes of that
                // combined value.
                val subscribers = controllersWithSameConstraint.map { it.track(spec.constraints) }
                // The first state that is not ConstraintsMet wins; otherwise all constraints are met.
                combine(subscribers) { states -> states.firstOrNull { it != ConstraintsMet } ?: ConstraintsMet }
                    .distinctUntilChanged()
                    .collect(SessionFlowCollector(listener, spec))
            }
            return job
        }

        internal val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

        /**
         * NetworkRequestConstraintController waits this long, one second, for a network callback
         * before reporting unmet.
         */
        internal const val TIMEOUT_MILLIS: Long = 1000L
    }
}
