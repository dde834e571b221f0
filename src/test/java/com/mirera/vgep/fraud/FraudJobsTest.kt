/*
 * Tests the notification listener that finds URLs in posted notifications. With monitoring
 * switched on from the fraud screen, a URL is sent to the server's inspection endpoint. The
 * flagged URL is recorded in the scan DAO and raises an alert on the fraud channel, while the safe
 * one is neither recorded nor alerted. With monitoring off, nothing is sent at all.
 * turnMonitoringOn sets the monitoring flag through the real screens and must run before any
 * notification is posted. Notifications reach the service through direct onNotificationPosted
 * calls, and waitFor polls because inspection runs off the main thread.
 */
package com.mirera.vgep.fraud

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.fraud2.FraudScanDao
import app.injection.AppComponent
import app.network.BackendRedirect
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.FraudDetectionActivity
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.service.UrlInspectorNotificationService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** Job J38: a notification carrying a URL is inspected by the chat API and its verdict kept. */
@RunWith(RobolectricTestRunner::class)
class FraudJobsTest {

    /**
     * Each test has its own server, and its inspection record lists every URL the app sent for
     * checking.
     */
    private val backend = BackendServer()

    @Before
    fun startBackend() {
        // The preferences singleton (SharedPreferenceManager.getInstance) outlives a test's
        // Application, so the state this test starts from is set here.
        (RuntimeEnvironment.getApplication() as Application).sharedPreferenceManager.isUrlMonitoringActive = false
        backend.start()
        BackendRedirect.baseUrl = backend.baseUrl
    }

    @After
    fun stopBackend() {
        (RuntimeEnvironment.getApplication() as Application).sharedPreferenceManager.isUrlMonitoringActive = false
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 20 ms for up to 10 seconds, then asserts once more, so a success on the last
     * round still passes.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Turns monitoring on from the fraud screen, opened from settings as the app does. */
    private fun turnMonitoringOn(): FraudDetectionActivity {
        val app = RuntimeEnvironment.getApplication()
        // Before the toggle is pressed, this grants RECEIVE_SMS and lists this service as an
        // enabled notification listener, in the package/class form that secure setting uses.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "${app.packageName}/${UrlInspectorNotificationService::class.java.name}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        idle()
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
        main.findViewById<View>(R.id.clMenuFraudDetection)!!.performClick()
        idle()
        // The settings row starts the fraud screen with an intent; that intent, taken from the
        // shadow, is used to build the activity, so the activity receives exactly what the row
        // sent.
        val screen = Robolectric.buildActivity(FraudDetectionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        screen.btnToggleMonitoring.performClick()
        idle()
        // This confirms the toggle wrote the monitoring flag into preferences.
        assertTrue((app as Application).sharedPreferenceManager.isUrlMonitoringActive)
        return screen
    }

    private fun post(service: UrlInspectorNotificationService, pkg: String, text: String) {
        val notification = Notification.Builder(service, "chat")
            .setContentTitle("New message")
            .setContentText(text)
            .build()
        // The arguments are the package as both package and op package, id 1, no tag, uid 1000,
        // pid 0, the current user, no group key and the current post time.
        service.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 1000, 0, notification,
            Process.myUserHandle(), null, System.currentTimeMillis()))
    }

    /**
     * Takes the DAO from the app's own injected component, so the test sees the same rows the
     * service wrote.
     */
    private fun dao(): FraudScanDao =
        ((RuntimeEnvironment.getApplication() as Application).generatedComponent() as AppComponent)
            .fraudScanDaoProvider.get() as FraudScanDao

    @Test
    fun aUrlInANotificationIsInspectedAndItsVerdictStoredAndAlerted() {
        turnMonitoringOn()
        val service = Robolectric.setupService(UrlInspectorNotificationService::class.java)
        post(service, "com.example.chat", "You won! Claim at https://free-prize.example/claim today")

        waitFor { backend.inspection.inspectedUrls.contains("https://free-prize.example/claim") }
        // The query is a suspend call, so each polling round wraps it in runBlocking.
        waitFor { runBlocking { dao().wasCheckedThisWeek("https://free-prize.example/claim", 0) } }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Polling covers the gap between the stored verdict and the alert being posted.
        waitFor { shadowOf(manager).allNotifications.any { it.channelId == "fraud_alerts" } }
    }

    @Test
    fun aSafeUrlIsInspectedButRaisesNoAlert() {
        turnMonitoringOn()
        val service = Robolectric.setupService(UrlInspectorNotificationService::class.java)
        post(service, "com.example.chat", "Docs at https://docs.example/start")

        waitFor { backend.inspection.inspectedUrls.contains("https://docs.example/start") }
        // A safe result sends no signal to wait on, so a short real pause and an idle give storing
        // and alerting time to happen before the test asserts that neither did.
        Thread.sleep(300)
        idle()
        assertFalse(runBlocking { dao().wasCheckedThisWeek("https://docs.example/start", 0) })
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertFalse(shadowOf(manager).allNotifications.any { it.channelId == "fraud_alerts" })
    }

    @Test
    fun withMonitoringOffNothingIsInspected() {
        // Without turnMonitoringOn, the flag keeps the false value that startBackend set.
        val service = Robolectric.setupService(UrlInspectorNotificationService::class.java)
        post(service, "com.example.chat", "See https://phish.example/login")
        // A fixed wait is used instead of polling, because the expected outcome is that nothing
        // arrives.
        Thread.sleep(300)
        idle()
        assertTrue(backend.inspection.inspectedUrls.isEmpty())
    }
}
