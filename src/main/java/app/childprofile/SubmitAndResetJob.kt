/*
 * Removes the package on the IO dispatcher, then reloads items once removal finishes.
 */
package app.childprofile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppBypassViewModel.submitAndResetJob(packageName: String): Unit {
    withContext(Dispatchers.IO) {
        repository.removeBypassedApp(packageName)
    }
    loadItems()
}
