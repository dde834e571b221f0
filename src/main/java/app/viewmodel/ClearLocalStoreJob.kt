/*
 * Runs the log clearer over the view model's app log repository on the IO dispatcher and suspends
 * until it returns.
 */
package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.AppLogClearer

class ClearLocalStoreJob(
    private val store: AppLogViewModel
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            AppLogClearer(store.appLogRepository)()
        }
    }
}
