/*
 * Start-up task run as a suspend function that receives a coroutine scope. It ignores the scope
 * and only calls the manager's initialize with the injected context provider.
 */
package adinit

import app.ads2.AdMobMediationManager
import app.injection.ApplicationContextProvider
import kotlinx.coroutines.CoroutineScope

/** Background start-up step: initializes the ad SDK through the manager. */
class AdInitializer(
    private val adManager: AdMobMediationManager,
    private val context: ApplicationContextProvider,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        adManager.initialize(context)
    }
}
