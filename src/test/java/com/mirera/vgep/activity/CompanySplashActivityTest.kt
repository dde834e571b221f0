/*
 * Checks where the splash screen routes under different remote-config values. ForceFreeTrial
 * chooses between the paywall and the main screen, and a minimum version above 422 holds the
 * splash on the force-update dialog. A time server dated past the install's grace period leads to
 * the expired screen. splash() waits for a given condition, and nextScreen() uses it to capture
 * the first activity the splash starts.
 */
package com.mirera.vgep.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirera.vgep.Application
import com.mirera.vgep.R
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Headers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompanySplashActivityTest {

    /** Publishes [config], starts the splash and lets its start-up (main and background threads) run. */
    private fun splash(config: Map<String, String>, until: (CompanySplashActivity) -> Boolean): CompanySplashActivity {
        FirebaseRemoteConfig.setServerValues(config)
        val activity = Robolectric.buildActivity(CompanySplashActivity::class.java).setup().get()
        // Waits for at most ten seconds of wall-clock time. On timeout the activity is still
        // returned, and the caller's assertions report the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (!until(activity) && System.currentTimeMillis() < deadline) {
            // Each round runs one second of main-looper time, then sleeps briefly so background
            // start-up work can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(50)
        }
        return activity
    }

    private fun nextScreen(config: Map<String, String>): Intent? {
        var next: Intent? = null
        // The condition saves the intent as it checks it, because nextStartedActivity removes the
        // intent and a second read would return null.
        splash(config) { activity -> shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next
    }

    @Test
    fun routesToThePaywallWhenTheFreeTrialIsForcedElseToTheMainScreen() {
        // Two separate splash runs, each started after publishing its own ForceFreeTrial value.
        assertEquals(SubscriptionActivity::class.java.name, nextScreen(mapOf("ForceFreeTrial" to "true"))?.component?.className)
        assertEquals(MainActivity::class.java.name, nextScreen(mapOf("ForceFreeTrial" to "false"))?.component?.className)
    }

    @Test
    fun aMinimumVersionAbove422HoldsTheSplashOnTheForceUpdateDialog() {
        // With 423 the splash shows the dialog. The wait therefore looks for the dialog fragment
        // rather than an activity start.
        val held = splash(mapOf("ForceUpdate" to """{"minimumAndroidVersion":423}""")) {
            it.supportFragmentManager.findFragmentByTag("ForceUpdateDialog") != null
        }
        assertTrue(held.forceUpdateRequired)
        assertNotNull(held.supportFragmentManager.findFragmentByTag("ForceUpdateDialog"))
        // No activity was started while the dialog held the splash.
        assertNull(shadowOf(held).nextStartedActivity)

        // With 422 the same splash goes on to MainActivity, so the limit lies between the two
        // values.
        assertEquals(MainActivity::class.java.name, nextScreen(mapOf("ForceUpdate" to """{"minimumAndroidVersion":422}"""))?.component?.className)
    }

    @Test
    fun anInstallPastItsGracePeriodOnTheTimeServersDateOpensTheExpiredScreenAndTheHandshakeActionIsFetched() {
        // The time server's clock; the device's stays at now.
        var serverTime = Date()
        val timeServer = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // serverTime is read on every dispatch, so reassigning the variable moves the
                // server's clock for later requests.
                override fun dispatch(request: RecordedRequest) = MockResponse().setHeaders(Headers.Builder().add("Date", serverTime).build())
            }
            start()
        }
        // Makes the install-expiry check read its time from this server.
        System.setProperty("vgep.timeservers", timeServer.url("/").toString())
        val app = RuntimeEnvironment.getApplication() as Application
        // The installation records are kept for the whole run: each start of this test from a fresh one.
        fun freshInstall() = runBlocking { app.timeBombService.timeBombRepository.createInstallationRecord(app, Date(), 720) }
        try {
            freshInstall()
            val config = mapOf(
                "TimeBomb" to """{"enabled":true,"grace_period_hours":720,"title":"Version ended","message":"Install the new version."}""",
                "VpnConfiguration" to """{"on_handshake_failed":"SWITCH_SERVER"}""",
            )
            // At the server's current time the install is within its grace, so the splash
            // continues to MainActivity. The same start also loads VpnConfiguration, whose
            // handshake action remoteConfigManager must expose.
            assertEquals(MainActivity::class.java.name, nextScreen(config)?.component?.className)
            assertEquals("SWITCH_SERVER", app.remoteConfigManager.handShakeFailed.on_handshake_failed)

            // 31 days ahead on the server is one day past the 30-day grace, while the device clock
            // stays at now. Only the server's date can therefore cause the expiry.
            serverTime = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(31))
            val expired = nextScreen(config)!!
            assertEquals(AppExpiredActivity::class.java.name, expired.component?.className)
            // The expired screen is built from the intent the splash sent, and shows the title and
            // message from the TimeBomb config.
            val screen = Robolectric.buildActivity(AppExpiredActivity::class.java, expired).setup().get()
            assertEquals("Version ended", screen.findViewById<TextView>(R.id.tvExpiredTitle)!!.text.toString())
            assertEquals("Install the new version.", screen.findViewById<TextView>(R.id.tvExpiredMessage)!!.text.toString())
        } finally {
            // Restores a fresh installation record for later tests, then points the time-server
            // property away from this server before shutting it down.
            freshInstall()
            System.setProperty("vgep.timeservers", "http://127.0.0.1:9")
            timeServer.shutdown()
        }
    }
}
