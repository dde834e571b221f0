/*
 * Can be called as a (List<String>) -> Unit, so it fits PermissionHelper.Request.onDenied and logs
 * the list it receives.
 */
package app.ui.handlers

import logging.Logger

/** Answer to a refused permission request: logs the permissions refused. */
class DenyHandler(val kind: Int) : (List<String>) -> Unit {
    override fun invoke(denied: List<String>) {
        Logger.log(this, "Permissions denied: $denied")
    }
}
