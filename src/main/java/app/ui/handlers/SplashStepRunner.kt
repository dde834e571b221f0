/*
 * Runs the splash activity's route step from inside a coroutine.
 */
package app.ui.handlers

import com.mirera.vgep.activity.CompanySplashActivity

class SplashStepRunner(private val activity: CompanySplashActivity) {
    suspend fun run() {
        activity.route()
    }
}
