/*
 * Sends user info through the server view model's use case; on an exception, it logs the message
 * with a prefix instead of rethrowing.
 */
package app.viewmodel

import app.util.StringFormatter
import kotlinx.coroutines.CoroutineScope

internal class UserInfoSender(private val owner: ServerViewModel, private val userInfo: String) {
    suspend fun run(scope: CoroutineScope) {
        try {
            owner.sendUserInfoUseCase.fetchSessionAsync(owner.getApplication(), userInfo)
        } catch (e: Exception) {
            StringFormatter.logWithPrefix("Failed to send user info: ", e.message, scope)
        }
    }
}
