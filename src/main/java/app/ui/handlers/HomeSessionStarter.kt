package app.ui.handlers

import com.mirera.domain.model.SessionType
import com.mirera.vgep.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Failures are only logged, so a session that cannot start never stops the home screen.
 */
class HomeSessionStarter(private val activity: MainActivity) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val sessionId = activity.sessionRepository.startNewSession(SessionType.HOME)
            scope.info("MainActivity: Started HOME session: $sessionId")
        } catch (exception: Exception) {
            scope.logError("MainActivity: Error starting HOME session: ", exception.message)
        }
    }
}
