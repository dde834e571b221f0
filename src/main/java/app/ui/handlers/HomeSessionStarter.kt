/*
 * Opens a new HOME session when MainActivity starts, and logs either the session id or the
 * failure.
 */
package app.ui.handlers

import com.mirera.domain.model.SessionType
import com.mirera.vgep.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import logging.Logger

class HomeSessionStarter(private val activity: MainActivity) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // Any failure here is logged and not rethrown, so the caller goes on without a
            // session.
            val sessionId = activity.sessionRepository.startNewSession(SessionType.HOME)
            Logger.debug(scope, "MainActivity: Started HOME session: $sessionId")
        } catch (exception: Exception) {
            Logger.error(scope, "MainActivity: Error starting HOME session: ", exception.message)
        }
    }
}
