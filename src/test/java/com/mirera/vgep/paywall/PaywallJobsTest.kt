package com.mirera.vgep.paywall

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.billing2.InAppBillingSubscriptionManager
import app.billing2.LocalSubscriptionProduct
import app.injection.AppComponent
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.FraudDetectionActivity
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs J36 (paywall) and J38 (fraud detection), reached from the settings tab as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
class PaywallJobsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens MainActivity on the settings tab, clicks [rowId] and returns the activity it started. */
    private fun startedFromSettings(rowId: Int): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        idle()
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
        main.findViewById<View>(rowId)!!.performClick()
        idle()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun goProOpensThePaywallListsThePlanAndSubscribingLeavesTheUserUnpaid() {
        // The plan as Play's product details cache it (no store answers here).
        val component = (RuntimeEnvironment.getApplication() as Application).generatedComponent() as AppComponent
        (component.inAppBillingSubscriptionManagerProvider.get() as InAppBillingSubscriptionManager).productInfoCache["yearly_subscription_plan"] =
            LocalSubscriptionProduct("yearly_subscription_plan", "Yearly plan", "One year of premium", "$29.99", null, "USD", null,
                "P1Y", emptyList<String>(), "token-offer", false, null, null, emptyList<String>())
        val intent = startedFromSettings(R.id.cardGoProContainerLayoutSettings)
        assertEquals(SubscriptionActivity::class.java.name, intent.component?.className)

        val paywall = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val binding = paywall.binding!!
        // A user without a plan gets no manage link.
        assertEquals(View.GONE, binding.manageSubscriptionTextView.visibility)
        assertEquals("Yearly plan · $29.99", binding.titleText.text.toString())

        binding.subscribeCard.performClick()
        idle()
        val prefs = (RuntimeEnvironment.getApplication() as Application).sharedPreferenceManager
        assertFalse(prefs.getIsSubscriptionActive())
    }

    @Test
    fun fraudDetectionToggleStartsAndStopsMonitoringAndKeepsTheFlag() {
        val intent = startedFromSettings(R.id.clMenuFraudDetection)
        assertEquals(FraudDetectionActivity::class.java.name, intent.component?.className)

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "${app.packageName}/com.mirera.vgep.service.UrlInspectorNotificationService")
        val prefs = (app as Application).sharedPreferenceManager

        val screen = Robolectric.buildActivity(FraudDetectionActivity::class.java, intent).setup().get()
        idle()
        screen.btnToggleMonitoring.performClick()
        idle()
        assertTrue(prefs.isUrlMonitoringActive)
        assertNotNull(shadowOf(app).nextStartedService)

        screen.btnToggleMonitoring.performClick()
        idle()
        assertFalse(prefs.isUrlMonitoringActive)
    }
}
