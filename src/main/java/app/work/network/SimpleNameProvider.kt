/*
 * Maps a controller to its runtime class's simple name, e.g. "NetworkRequestConstraintController".
 */
package app.work.network

import app.constraints.ConstraintController2

object SimpleNameProvider : (ConstraintController2) -> String {
    override fun invoke(controller: ConstraintController2): String {
        return controller::class.java.simpleName
    }
}
