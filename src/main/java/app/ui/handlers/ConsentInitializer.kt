/*
 * Asks ConsentManager for consent info on MainActivity's behalf, handing it a completion callback
 * that wraps the coroutine scope it was built with.
 */
package app.ui.handlers

import app.ads.ConsentManager
import app.dispatch.DispatchFunction
import app.dispatch2.SwitchFunction
import com.mirera.vgep.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The scope comes from a withContext(Dispatchers.Main) block in each caller shown here.
 */
class ConsentInitializer(private val scope: CoroutineScope, private val activity: MainActivity) {
    suspend fun run() {
        ConsentManager.requestConsentInfo(
            activity,
            false,
            DispatchFunction(SwitchFunction(scope, 6), 29)
        )
    }
}
