package com.mirera.vgep.activity

import android.content.Intent
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompanySplashActivityTest {

    /** Publishes [config], starts the splash and lets its start-up (main and background threads) run. */
    private fun splash(config: Map<String, String>, until: (CompanySplashActivity) -> Boolean): CompanySplashActivity {
        FirebaseRemoteConfig.setServerValues(config)
        val activity = Robolectric.buildActivity(CompanySplashActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!until(activity) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(50)
        }
        return activity
    }

    private fun nextScreen(config: Map<String, String>): Intent? {
        var next: Intent? = null
        splash(config) { activity -> shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next
    }

    @Test
    fun routesToThePaywallWhenTheFreeTrialIsForcedElseToTheMainScreen() {
        assertEquals(SubscriptionActivity::class.java.name, nextScreen(mapOf("ForceFreeTrial" to "true"))?.component?.className)
        assertEquals(MainActivity::class.java.name, nextScreen(mapOf("ForceFreeTrial" to "false"))?.component?.className)
    }

    @Test
    fun aMinimumVersionAbove422HoldsTheSplashOnTheForceUpdateDialog() {
        val held = splash(mapOf("ForceUpdate" to """{"minimumAndroidVersion":423}""")) {
            it.supportFragmentManager.findFragmentByTag("ForceUpdateDialog") != null
        }
        assertTrue(held.forceUpdateRequired)
        assertNotNull(held.supportFragmentManager.findFragmentByTag("ForceUpdateDialog"))
        assertNull(shadowOf(held).nextStartedActivity)

        assertEquals(MainActivity::class.java.name, nextScreen(mapOf("ForceUpdate" to """{"minimumAndroidVersion":422}"""))?.component?.className)
    }
}
