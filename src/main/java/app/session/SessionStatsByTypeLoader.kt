/*
 * Loads the stats by type and stores them, then launches connection-count loading in the owner's
 * scope without waiting for it.
 */
package app.session

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SessionStatsByTypeLoader(private val owner: SessionDashboardViewModel) {
    suspend fun run() {
        val statsByType = owner.sessionStatsByTypeUseCase.execute()
        owner.sessionStatsByType.value = statsByType
        // Reached only if execute returned, since an exception there skips the counts.
        owner.viewModelScope.launch { ConnectionCountsLoader(owner).run() }
    }
}
