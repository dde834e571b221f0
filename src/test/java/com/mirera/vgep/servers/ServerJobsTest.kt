/*
 * Robolectric tests of the home screen's server sheet and the share-VPN proxy flow, run against a
 * local backend. setUp starts the backend, points BackendRedirect at it and publishes the
 * backend's server list to Remote Config under WgServerList, since the app reads its servers from
 * there; tearDown undoes all three. Each test launches MainActivity, opens a list and uses row to
 * find a row by its visible text, polling with waitUntil because loading runs off the main thread.
 * The tests then check the selected server URL held by the activity's ServerViewModel, or the
 * proxy fields shown after a pick.
 */
package com.mirera.vgep.servers

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.network.BackendRedirect
import app.viewmodel.ServerViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.fragment.vpn.VpnServerChangeFragment
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** Jobs of the home screen: the server sheet and share VPN as a proxy. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own backend.
     */
    private val backend = BackendServer()

    @Before
    fun setUp() {
        backend.start()
        BackendRedirect.baseUrl = backend.baseUrl
        // The app reads its server list from Remote Config: publish the list the backend serves.
        val client = OkHttpClient.Builder().addInterceptor(BackendRedirect).build()
        // execute() is synchronous; string() reads the whole body, and the !! fails setUp if there
        // is none.
        val servers = client.newCall(Request.Builder().url("https://servers.example/").build()).execute().body!!.string()
        FirebaseRemoteConfig.setServerValues(mapOf("WgServerList" to servers))
    }

    @After
    fun tearDown() {
        // Clears the published values and the redirect before stopping the backend, so the next
        // test starts without them.
        FirebaseRemoteConfig.setServerValues(emptyMap())
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    /**
     * Polls until the condition holds: each round advances the main looper 500 ms of virtual time,
     * running delayed tasks, and sleeps 50 ms of real time so background threads can post their
     * results. It fails once 15 seconds of wall-clock time have passed; a condition that turns
     * true on the fourth check has advanced the looper clock by 1.5 seconds.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
        }
    }

    /**
     * Returns the activity with its nav controller so a test can both click views and read the
     * current destination.
     */
    private fun launch(): Pair<MainActivity, NavController> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        return activity to nav
    }

    /**
     * Collects the text of every TextView in the subtree, depth first; EditText and Button are
     * TextViews too, so their text counts.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Exact specs of 1080 by 4000 give the list a tall box so more rows are bound at once; returns
     * the first bound row whose subtree shows name, or null when that row is not bound yet or
     * falls outside that height.
     */
    private fun row(list: RecyclerView, name: String): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) }
    }

    private fun openSheet(activity: MainActivity): VpnServerChangeFragment {
        // The sheet is a fragment added under the tag below; its view appears only after the
        // fragment transaction runs, hence the wait.
        activity.findViewById<View>(R.id.card_server_change)!!.performClick()
        var sheet: VpnServerChangeFragment? = null
        waitUntil("the server sheet") {
            sheet = activity.supportFragmentManager.findFragmentByTag("server_change_fragment_bottom_sheet_dialog") as? VpnServerChangeFragment
            sheet?.view != null
        }
        // The wait above only ends once sheet and its view are non-null, so the !! cannot fail
        // here.
        return sheet!!
    }

    /**
     * A free server picked in the sheet closes the sheet and becomes the selected URL.
     */
    @Test
    fun pickingAFreeServerInTheSheetSelectsItAndClosesTheSheet() {
        val (activity, _) = launch()
        val sheet = openSheet(activity)
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rv_server_list)!!
        waitUntil("the Germany row") { row(list, "Germany") != null }

        row(list, "Germany")!!.performClick()
        // The sheet counts as closed once no fragment with its tag remains.
        waitUntil("the sheet to close") { activity.supportFragmentManager.findFragmentByTag("server_change_fragment_bottom_sheet_dialog") == null }

        // ViewModelProvider with the activity as owner returns the instance stored for that
        // activity, or creates one if none is stored.
        val servers = ViewModelProvider(activity)[ServerViewModel::class.java]
        assertEquals("https://de-fra.vpn.example", servers.selectedServerUrlView.value)
    }

    /**
     * A pro server picked by a free user leaves the selection unchanged and the sheet open.
     */
    @Test
    fun aProServerIsRefusedToAFreeUser() {
        val (activity, _) = launch()
        val sheet = openSheet(activity)
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rv_server_list)!!
        waitUntil("the United States row") { row(list, "United States") != null }

        row(list, "United States")!!.performClick()
        // A single idle suffices: the test checks that nothing changed, after the click's queued
        // work has run.
        shadowOf(Looper.getMainLooper()).idle()

        val servers = ViewModelProvider(activity)[ServerViewModel::class.java]
        assertNotEquals("https://us-nyc.vpn.example", servers.selectedServerUrlView.value)
        assertTrue(sheet.isAdded)
    }

    /**
     * Share VPN opens the proxy list; picking Germany opens the connection screen filled with the
     * server's host and port.
     */
    @Test
    fun shareVpnShowsTheProxyThatTheServerIssued() {
        val (activity, nav) = launch()
        activity.findViewById<View>(R.id.share_vpn_button)!!.performClick()
        // The list view exists only once the proxy fragment's view is created, so its presence
        // marks the navigation done.
        waitUntil("the proxy server list") { activity.findViewById<RecyclerView>(R.id.rv_proxy_servers) != null }
        assertEquals(R.id.proxyServerFragment, nav.currentDestination?.id)
        val list = activity.findViewById<RecyclerView>(R.id.rv_proxy_servers)!!
        waitUntil("the Germany row") { row(list, "Germany") != null }

        row(list, "Germany")!!.performClick()
        waitUntil("the proxy connection screen") { nav.currentDestination?.id == R.id.proxyConnectionFragment }
        // Lets the connection screen bind its fields before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("de-fra.vpn.example", activity.findViewById<EditText>(R.id.et_proxy_connection_server)!!.text.toString())
        assertEquals("1080", activity.findViewById<EditText>(R.id.et_proxy_connection_port)!!.text.toString())
    }
}
