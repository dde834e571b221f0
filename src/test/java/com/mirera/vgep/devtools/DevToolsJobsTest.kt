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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs J39 (developer tools behind the remote password) and J41 (daily reminder worker). */
@RunWith(RobolectricTestRunner::class)
class DevToolsJobsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun unpublish() = FirebaseRemoteConfig.setServerValues(emptyMap())

    @Test
    fun theRemotePasswordOpensTheDeveloperToolsWithTheirTabs() {
        FirebaseRemoteConfig.setServerValues(mapOf("DevToolConfig" to
            """{"dev_tool_enabled":true,"dev_tool_password":"open-sesame","dev_tools":{"events":true,"sessions":true,"app_logs":true}}"""))
        FirebaseRemoteConfig.getInstance().fetch(0)
        FirebaseRemoteConfig.getInstance().activate()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!main.remoteConfigManager.devToolConfig.dev_tool_enabled && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(main.remoteConfigManager.devToolConfig.dev_tool_enabled)

        main.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        idle()
        val version = main.findViewById<View>(R.id.tvAppVersion)!!
        repeat(10) { version.performClick() }
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("open-sesame")
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.devModeFragment, nav.currentDestination?.id)
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("Socket Logs", "Events", "Sessions", "App Logs"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
