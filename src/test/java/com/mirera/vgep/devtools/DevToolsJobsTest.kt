/*
 * Robolectric tests that open the developer tools through the settings screen and check what their
 * tabs show and do. Each test calls openDevTools first. It resets the preference singleton,
 * publishes a remote config with a password and a tab map, and builds MainActivity. It then taps
 * the version row and enters the password. Tests then switch tabs with selectTab and poll with
 * waitFor, which idles the main looper between real sleeps so background writes can land. The
 * remote config values are static, so the @After hook clears them for the next test.
 */
package com.mirera.vgep.devtools

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import app.injection.AppComponent
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.SplashScreenActivity
import com.mirera.vgep.notifications.DailyReminderNotificationWorker
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.mirera.domain.model.AppLog
import logging.Logger
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs J39 (developer tools behind the remote password) and J41 (daily reminder worker). */
@RunWith(RobolectricTestRunner::class)
class DevToolsJobsTest {

    /**
     * Runs only the main-looper tasks that are already due, without moving the clock on; it is
     * called after each UI action so fragment transactions and dialogs settle.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * FirebaseRemoteConfig server values are process-wide, so clearing them keeps the next test
     * from starting with the developer tools already enabled.
     */
    @After
    fun unpublish() = FirebaseRemoteConfig.setServerValues(emptyMap())

    @Test
    fun theRemotePasswordOpensTheDeveloperToolsWithTheirTabs() {
        // The map turns on three tabs, yet four titles are expected; the test expects "Socket
        // Logs" first, without a flag.
        val main = openDevTools("""{"events":true,"sessions":true,"app_logs":true}""")

        // Reading the destination from the NavHostFragment's controller checks that the password
        // led to the dev-mode screen, not only that a dialog closed.
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.devModeFragment, nav.currentDestination?.id)
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("Socket Logs", "Events", "Sessions", "App Logs"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    // J42 local records (app-log tab, premium override tab).

    /** Opens the developer tools from settings with the remote password, tabs per [tools]. */
    private fun openDevTools(tools: String): MainActivity {
        // The preferences singleton (SharedPreferenceManager.getInstance) outlives a test's
        // Application, so the state this test starts from is set here.
        (RuntimeEnvironment.getApplication() as Application).sharedPreferenceManager.run {
            // The premium test asserts that the subscription starts inactive, and that rests on
            // both of these resets.
            resetDevModePremiumOverride()
            setIsSubscriptionActive(false)
        }
        // The password "pw" must match the text typed into the dialog below; [tools] is spliced in
        // raw, so callers must pass a JSON object.
        FirebaseRemoteConfig.setServerValues(mapOf("DevToolConfig" to
            """{"dev_tool_enabled":true,"dev_tool_password":"pw","dev_tools":$tools}"""))
        // A zero minimum interval makes the fetch take the server values now, and activate makes
        // them what getInstance returns before the activity reads them.
        FirebaseRemoteConfig.getInstance().fetch(0)
        FirebaseRemoteConfig.getInstance().activate()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The activity's config manager reads the config asynchronously; until dev_tool_enabled is
        // true, the version taps would not lead to the password dialog.
        waitFor { main.remoteConfigManager.devToolConfig.dev_tool_enabled }
        main.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        idle()
        val version = main.findViewById<View>(R.id.tvAppVersion)!!
        // The test expects ten taps on the version row to open the password prompt.
        repeat(10) { version.performClick() }
        idle()
        // This takes the most recently created AlertDialog; its shadow's view is cast to the
        // EditText that the prompt was built with.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("pw")
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return main
    }

    private fun selectTab(main: MainActivity, title: String) {
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)!!
        // first throws NoSuchElementException when no tab has that title, so a missing tab fails
        // the test at once.
        tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == title })!!.select()
        idle()
    }

    /**
     * The deadline is 10 s of wall time; each round idles the looper and sleeps 20 ms so coroutine
     * and database threads can finish.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        // The condition is checked once more, so a timeout fails here rather than letting the
        // caller continue.
        assertTrue(condition())
    }

    /**
     * The adapter is cast to ListAdapter of AppLog; currentList is the list last submitted to it,
     * whether or not it has been drawn.
     */
    @Suppress("UNCHECKED_CAST")
    private fun shownLogs(main: MainActivity): List<AppLog> =
        (main.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as ListAdapter<AppLog, *>).currentList

    @Test
    fun anAppLogIsShownInTheAppLogTabAndClearEmptiesIt() {
        // An empty map enables no optional tab, and the test still expects an "App Logs" tab to be
        // there.
        val main = openDevTools("{}")
        // A line the app writes through its logger lands in the app log.
        Logger.log(main.remoteConfigManager, "dev tools opened for the app-log check")
        selectTab(main, "App Logs")
        waitFor { shownLogs(main).any { it.message == "dev tools opened for the app-log check" } }
        assertTrue(main.findViewById<TextView>(R.id.log_count)!!.text.startsWith("Showing "))

        // Taken before the clear, so any log line with an older timestamp must be gone afterwards,
        // while lines the app writes later are allowed.
        val clearedAt = System.currentTimeMillis()
        main.findViewById<View>(R.id.clear_all_button)!!.performClick()
        idle()
        // Clear asks for confirmation; only the positive button of that latest dialog empties the
        // log.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Every line from before the clear is gone (the app may write new ones meanwhile).
        waitFor { shownLogs(main).none { it.timestamp < clearedAt } }
        assertFalse(shownLogs(main).any { it.message == "dev tools opened for the app-log check" })
    }

    @Test
    fun aRecordedVpnSessionShowsInTheDataUsageTab() {
        val sessions = ((RuntimeEnvironment.getApplication() as Application).generatedComponent() as AppComponent)
            .sessionRepositoryProvider.get() as app.repository.SessionRepository
        // The session is written before the activity opens, so the tab reads it on its first load.
        runBlocking {
            val id = sessions.startNewSession(com.mirera.domain.model.SessionType.VPN)
            // 2,048 bytes up and 4,096 down are expected on screen as "2.0 KB" and "4.0 KB", that
            // is, divided by 1,024 with one decimal.
            sessions.updateSessionData(id, 2_048, 4_096)
        }
        val main = openDevTools("""{"data_usage":true}""")
        selectTab(main, "Data Usage")
        // The safe call covers the tab's views not being inflated yet while the wait polls.
        waitFor { main.findViewById<TextView>(R.id.tv_current_upload_value)?.text == "2.0 KB" }
        assertEquals("4.0 KB", main.findViewById<TextView>(R.id.tv_current_download_value)!!.text)
    }

    @Test
    fun thePremiumOverrideChangesTheSubscriptionStateTheAppReads() {
        val main = openDevTools("""{"premium_mode":true}""")
        selectTab(main, "Premium Mode")
        val prefs = (RuntimeEnvironment.getApplication() as Application).sharedPreferenceManager
        assertFalse(prefs.getIsSubscriptionActive())

        main.findViewById<View>(R.id.btnSetSubscribed)!!.performClick()
        // Both flags must flip, and the wait allows the writes to happen off the main thread.
        waitFor { prefs.getIsSubscriptionActive() && prefs.getDevModePremiumOverrideActive() }

        main.findViewById<View>(R.id.btnResetOverride)!!.performClick()
        waitFor { !prefs.getDevModePremiumOverrideActive() }
        // Resetting the override brings the subscription back to the false state that openDevTools
        // set.
        assertFalse(prefs.getIsSubscriptionActive())
    }
}
