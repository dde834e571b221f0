/*
 * Drives the speed-test tab end to end against a local stub server. setUp starts the server, marks
 * the active network as Wi-Fi and publishes the server's list under the SpeedTestServers Remote
 * Config key. tearDown empties that key before stopping the server, so later tests find no list.
 * The server choice and the measurement run off the main looper, so the test waits on the real
 * clock through idleUntil; idle calls alone would return before they finish.
 */
package com.mirera.vgep.speedtest

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.speedtest.config.SpeedtestConfig
import app.viewmodel.SpeedTestViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.speedtest.SpeedTestServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedTestJobsTest {
    private val server = SpeedTestServer()

    @Before
    fun setUp() {
        server.start()
        // The device is on Wi-Fi: the tab checks the active network's transport before it pings.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        // The list names the stub server "Loopback", and the test later looks for that name in the
        // server label.
        FirebaseRemoteConfig.setServerValues(mapOf("SpeedTestServers" to server.remoteConfigJson("Loopback")))
        // fetch(0L) skips the cache interval and activate makes the fetched values live, so the
        // tab reads the new list at once.
        FirebaseRemoteConfig.getInstance().apply { fetch(0L); activate() }
    }

    @After
    fun tearDown() {
        // An empty map, fetched and activated the same way, leaves no server list for the next
        // test in this JVM.
        FirebaseRemoteConfig.setServerValues(emptyMap())
        FirebaseRemoteConfig.getInstance().apply { fetch(0L); activate() }
        // The server stops last, after nothing points at it any more.
        server.stop()
    }

    /** Idles the main looper until [condition] holds or 60 s of real time pass. */
    private fun idleUntil(condition: () -> Boolean): Boolean {
        // The deadline is wall-clock time because work on other threads is not moved by
        // Robolectric's virtual clock. Each pass advances the looper 200 ms and sleeps 20 ms so
        // those threads can progress.
        val end = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        // The condition is checked once more so a caller still gets true if it held just at the
        // deadline.
        return condition()
    }

    @Test
    fun fromTheTabATestRunsAgainstTheServerAndTheResultShowsItsFigures() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the activity's start-up posts run before the navigation controller is read.
        shadowOf(Looper.getMainLooper()).idle()
        val nav: NavController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Selecting the bottom-navigation item is how a user reaches the tab; the idle after it
        // lets the navigation commit before the destination is checked.
        activity.binding.bottomNavigationView.selectedItemId = R.id.speedTestStartFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.speedTestStartFragment, nav.currentDestination?.id)

        val go = activity.requireViewById<Button>(R.id.btn_speed_test_go)
        val servers = ViewModelProvider(activity)[SpeedTestViewModel::class.java].servers
        // The test takes the Go button's enabled state as the sign that a server was chosen. On
        // timeout the message prints the view model's server list.
        assertTrue("a server is chosen: ${servers.value}", idleUntil { go.isEnabled })
        assertTrue(activity.requireViewById<TextView>(R.id.tv_speed_test_server).text.contains("Loopback"))
        // A short run: one second each way in 2 MiB requests.
        ViewModelProvider(activity)[SpeedTestGoFragmentViewModel::class.java].mSettings.speedtestConfig = SpeedtestConfig().apply {
            timeDlMax = 1; timeUlMax = 1; dlChunkSize = 2; ulChunkSize = 2; countPing = 3; dlStreamDelay = 0; ulStreamDelay = 0
        }

        go.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The result screen opens only after both directions finish, so this wait covers the whole
        // run. The idle after it lets the figures bind.
        assertTrue("the result screen opens", idleUntil { nav.currentDestination?.id == R.id.speedTestResultFragment })
        shadowOf(Looper.getMainLooper()).idle()
        val download = activity.requireViewById<TextView>(R.id.txt_number_download).text.toString().toDouble()
        val upload = activity.requireViewById<TextView>(R.id.txt_number_upload).text.toString().toDouble()
        assertTrue("download $download", download > 0.0)
        assertTrue("upload $upload", upload > 0.0)
    }
}
