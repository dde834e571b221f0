/*
 * Runs the start-up splash as a sequence. onCreate launches runStartup, which runs SplashSequence
 * inside a child coroutineScope. checkUpdates fetches the remote config and hands the result to
 * ForceUpdateCheck on the main thread, and route sends the user on. The public flags
 * forceUpdateRequired, adShowing, isUpdateDialogShown and finished are the state the helpers
 * share. route and continueFlow stop while an update is required or an ad is up, and finishSplash
 * keeps the screen open during a forced update.
 */
package com.mirera.vgep.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.ui.handlers.FreeTrialStateCollector
import app.ui.handlers.ForceUpdateCheck
import app.ui.handlers.InjectableActivityBase
import app.ui.handlers.SplashSequence
import app.timebomb.GracePeriodExpired
import app.vpn.UpdateCheckResult
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.Application
import forceupdate.ForceUpdateDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app's own splash: checks for a forced update, runs the open-app ad step, then routes to the
 * paywall or the main screen (SplashSequence).
 */
class CompanySplashActivity : InjectableActivityBase(0) {

    /** Injected (ActivityComponent.injectCompanySplashActivity). */
    lateinit var remoteConfigManager: RemoteConfigManager

    /**
     * Lazy because a property initializer would run at construction, before the activity has a
     * base context to pass to the factory.
     */
    val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }

    @JvmField var forceUpdateRequired = false
    @JvmField var isUpdateDialogShown = false
    @JvmField var adShowing = false
    @JvmField var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { runStartup(this@CompanySplashActivity) }
    }

    /** Fetches the remote config and applies the minimum version it sets (ForceUpdateCheck). */
    suspend fun checkUpdates() {
        // The four fetches run in this order on IO; only the force-update config, which is the
        // last call's result, is kept.
        val config = withContext(Dispatchers.IO) {
            remoteConfigManager.fetchAndActivateConfig()
            remoteConfigManager.fetchTimeBombConfig()
            remoteConfigManager.fetchHandShakeFail()
            remoteConfigManager.fetchForceUpdateConfig()
        }
        // The update counts as required only when minimumAndroidVersion is above 422: a value of
        // 423 sets the flag, 422 does not.
        val result = UpdateCheckResult(config.minimumAndroidVersion > 422, config)
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ForceUpdateCheck(result, this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Publishes the forced-free-trial flag and routes on it; held while an update or ad blocks. An
     * install past its grace period (the time-bomb check) goes to the expired screen instead.
     */
    suspend fun route() {
        // An early return leaves the splash on screen; routing resumes only when continueFlow
        // calls route again.
        if (forceUpdateRequired || adShowing) return
        // The expiry check comes before the free-trial routing, so an expired install never
        // reaches the paywall or the main screen.
        if ((application as Application).timeBombService.validateTimeBomb(remoteConfigManager.timeBombConfig, this) is GracePeriodExpired) {
            AppExpiredActivity.open(this)
            finish()
            return
        }
        remoteConfigManager.isForceFreeTrialEnabled()
        FreeTrialStateCollector(this).run()
    }

    /** Resumes routing once the open-app ad has closed. */
    fun continueFlow() {
        // Nothing is left to do once finishSplash has run, or while a forced update blocks the
        // way.
        if (finished || forceUpdateRequired) return
        lifecycleScope.launch { route() }
    }

    fun finishSplash() {
        finished = true
        // During a forced update the splash stays open under the dialog, even though finished is
        // now set.
        if (!forceUpdateRequired && !isFinishing) finish()
    }

    fun showForceUpdateDialog(message: String, minimumVersion: Int) {
        // Guards against showing a second dialog when the check reaches this point again.
        if (isUpdateDialogShown) return
        isUpdateDialogShown = true
        val dialog = ForceUpdateDialogFragment()
        dialog.arguments = bundleOf("message" to message, "min_version" to minimumVersion)
        dialog.show(supportFragmentManager, "ForceUpdateDialog")
    }

    companion object {
        @JvmField var stability = 0

        @JvmStatic
        suspend fun runStartup(activity: CompanySplashActivity) {
            // coroutineScope waits for every child that SplashSequence launches before runStartup
            // returns.
            coroutineScope { SplashSequence(activity).run(this) }
        }

        @JvmStatic
        fun showForceUpdateDialog(activity: CompanySplashActivity, message: String, minimumVersion: Int) {
            activity.showForceUpdateDialog(message, minimumVersion)
        }
    }
}
