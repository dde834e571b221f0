package com.mirera.vgep.vpn

import android.app.AlertDialog
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import android.content.ComponentName
import com.mirera.vgep.handshake.HandshakeMonitoringWorker
import com.mirera.vpn.LocalBinder
import com.mirera.vpn.VpnServerSwitchService
import java.net.InetAddress
import java.net.ServerSocket
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.mirera.vgep.util.AiVpnTimeCheckWorker
import com.mirera.vgep.util.VpnTimeCheckWorker
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import adholder.AdHolder
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.BackendRedirect
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.shared.service.UnifiedVpnService
import com.mirera.vgep.R
import com.mirera.vgep.service.VpnSessionTimerService
import com.mirera.vgep.activity.MainActivity
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.BackendServer
import stubs.tunnel.TunnelDevice

/** Jobs of the home screen: connect, the free session's ad time, disconnect. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class, ShadowTunDescriptor::class])
class VpnHomeJobsTest {
    private val backend = BackendServer()
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /** The VPN service that runs now (the host below keeps it as Android does). */
    private val service: UnifiedVpnService? get() = serviceHost?.get()
    /** The user's answer to the system's VPN consent prompt, and how often it was asked. */
    private var consentAnswer = Activity.RESULT_OK
    private var consentsAsked = 0
    private var serviceHost: org.robolectric.android.controller.ServiceController<UnifiedVpnService>? = null
    private var activity: MainActivity? = null
    private var screen: org.robolectric.android.controller.ActivityController<MainActivity>? = null
    /** The Remote Config server list that the stand-in backend serves. */
    private lateinit var servers: String

    @Before
    fun setUp() {
        // No session time is left from an earlier run.
        SharedPreferenceManager.getInstance(context).setVpnSessionEndTimeInMillis(0)
        backend.start()
        BackendRedirect.baseUrl = backend.baseUrl
        val client = OkHttpClient.Builder().addInterceptor(BackendRedirect).build()
        servers = client.newCall(Request.Builder().url("https://servers.example/").build()).execute().body!!.string()
        FirebaseRemoteConfig.setServerValues(mapOf("WgServerList" to servers))
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        InterstitialAd.fillForTests = true
        // The app has no VPN consent yet.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
    }

    @After
    fun tearDown() {
        // No AI session outlives the test (the next app would resume its timer).
        SharedPreferenceManager.getInstance(context).aiVpnSessionEndTimeInMillis = 0
        SharedPreferenceManager.getInstance(context).run {
            setIsSubscriptionActive(false)
            setAdBlockerEnabled(false)
            setAdBlockerSelectedCategory("default")
        }
        RewardedAd.fillForTests = false
        InterstitialAd.fillForTests = false
        FirebaseRemoteConfig.setServerValues(emptyMap())
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    /** Runs the main looper; the user gives VPN consent and accepts the ad dialog, the VPN service starts. */
    private fun waitUntil(what: String, seconds: Long = 20, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            if (started?.component?.className == UnifiedVpnService::class.java.name) {
                // As Android does, a running service only gets the new start; a stopped one is made anew.
                val running = serviceHost?.takeUnless { shadowOf(it.get()).isStoppedBySelf }
                serviceHost = running?.startCommand(0, 2)
                    ?: Robolectric.buildService(UnifiedVpnService::class.java, started).also { serviceHost?.destroy() }.create().startCommand(0, 1)
            }
            if (started?.component?.className == VpnSessionTimerService::class.java.name) {
                Robolectric.buildService(VpnSessionTimerService::class.java, started).create().startCommand(0, 1)
            }
            val consent = activity?.let { shadowOf(it).nextStartedActivityForResult }
            if (consent != null && consent.requestCode == 1001) {
                consentsAsked++
                if (consentAnswer == Activity.RESULT_OK) ShadowVpnService.setPrepareResult(null)
                shadowOf(activity).receiveResult(consent.intent, consentAnswer, null)
            }
            val dialog = ShadowDialog.getLatestDialog() as? AlertDialog
            if (dialog != null && dialog.isShowing) dialog.findViewById<View>(R.id.cl_ad_button_container)?.performClick()
            Thread.sleep(50)
        }
    }

    private fun status(activity: MainActivity) = activity.findViewById<TextView>(R.id.tv_protected_status)!!.text.toString()

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /** Opens the app once its connect ad is loaded (a connect with no ad loaded earns no time). */
    private fun launch(withAd: Boolean = true): MainActivity {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen!!.get()
        this.activity = activity
        if (withAd) waitUntil("the connect ad") { AdHolder.adManager?.isInterstitialReady() == true }
        return activity
    }

    private fun connect(country: String? = null): MainActivity {
        val activity = launch()
        country?.let { pickServer(activity, it) }
        activity.findViewById<View>(R.id.cl_turn_on_off_vpn)!!.performClick()
        waitUntil("the protected status") { status(activity) == activity.getString(R.string._protected) }
        return activity
    }

    private fun minutesLeft() =
        (SharedPreferenceManager.getInstance(context).getVpnSessionEndTimeInMillis() - System.currentTimeMillis()) / 60_000.0

    @Test
    fun theToggleConnectsWithTheAdsTimeARewardedAdAddsMoreAndTheToggleDisconnects() {
        RewardedAd.fillForTests = true
        val activity = connect()
        val handle = service!!.tunnelHandle
        assertNotNull(TunnelDevice.get(handle))
        // The connect interstitial earns the first ad tier's 60 minutes (the ads config's first_ad).
        val before = minutesLeft()
        assertTrue("$before minutes left", before in 58.0..60.0)
        // The home screen counts the session's time down.
        val shown = text(activity, R.id.tv_connection_time_counter)
        assertTrue(shown, shown.matches(Regex("00:5\\d:\\d\\d")))
        Thread.sleep(1_100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(text(activity, R.id.tv_connection_time_counter) < shown)

        // The day's first rewarded ad earns first_ad again, 60 minutes on top, while connected.
        activity.findViewById<View>(R.id.card_add_vpn_time)!!.performClick()
        waitUntil("the added time") { minutesLeft() > before + 59 }
        assertTrue("${minutesLeft()} minutes left", minutesLeft() < before + 61)
        assertEquals(activity.getString(R.string._protected), status(activity))

        // The screen drops a tap that comes within 300 ms of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.cl_turn_on_off_vpn)!!.performClick()
        waitUntil("the unprotected status") { status(activity) == activity.getString(R.string.not_protected) }
        assertNull(TunnelDevice.get(handle))
        assertEquals(null, service!!.activeTunnel)
    }

    @Test
    fun aServerThatRefusesRegistrationShowsItsErrorAtOnceAndTheVpnStaysOff() {
        // One more Free server, outside the stand-in's VPN domain: its registration answers 404.
        val atlantis = """{"_id":"srv-at-lan","serverName":"Atlantis","serverFlag":"https://servers.example/flags/at.png",""" +
            """"url":"https://at-lan.dead.example","serverSubsLevel":"Free","serverType":["Global"],"countryCode":"AT","cityCode":"LAN"}"""
        FirebaseRemoteConfig.setServerValues(mapOf("WgServerList" to servers.trimEnd().removeSuffix("]") + ",$atlantis]"))
        val prefs = SharedPreferenceManager.getInstance(context)
        val picked = prefs.run { listOf(selectedServerId, getSelectedServerFlag(), selectedServerName, selectedServerUrl, selectedServerCategory) }
        try {
            val activity = launch()
            // A trip to another tab and back makes the home screen's view anew.
            activity.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            activity.binding.bottomNavigationView.selectedItemId = R.id.vpnConnectionFragment
            val events = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
            val eventsBefore = events.loggedEvents.size
            pickServer(activity, "Atlantis")
            activity.findViewById<View>(R.id.cl_turn_on_off_vpn)!!.performClick()

            // The server's refusal is shown, not the watchdog's "Connection timeout" 15 s later.
            fun snackbar() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
            waitUntil("a snackbar") { snackbar() != null }
            assertEquals("Server registration failed (HTTP 404)", snackbar())
            assertEquals(activity.getString(R.string.not_protected), status(activity))
            assertNull(service?.activeTunnel)
            // The failure is handled, and reported, once, also when the watchdog's 15 s have passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
            assertNotEquals("Connection timeout", snackbar())
            assertEquals(activity.getString(R.string.not_protected), status(activity))
            val failed = events.loggedEvents.drop(eventsBefore).filter { it.getString("connection_state") == "failed" }
            assertEquals(listOf("Server registration failed (HTTP 404)"), failed.map { it.getString("error_message") })
        } finally {
            // The preferences outlive the app: the next test connects to the server picked before this one.
            prefs.saveSelectedServerDetails(picked[0], picked[1], picked[2], picked[3], picked[4])
        }
    }

    @Test
    fun whenTheSessionsTimeRunsOutOnScreenTheVpnDisconnects() {
        val activity = connect()
        // The hour is used up: the saved end time passes and the screen's countdown runs out.
        SharedPreferenceManager.getInstance(context).setVpnSessionEndTimeInMillis(System.currentTimeMillis())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))

        waitUntil("the unprotected status") { status(activity) == activity.getString(R.string.not_protected) }
        assertNull(service!!.activeTunnel)
    }

    @Test
    fun whenTheSessionsTimeRunsOutWithTheAppClosedTheTimerServiceEndsItAndSaysSo() {
        connect()
        // The app is closed (its own countdown goes with it); the session timer service keeps counting.
        screen!!.pause().stop().destroy()
        SharedPreferenceManager.getInstance(context).setVpnSessionEndTimeInMillis(System.currentTimeMillis())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))

        waitUntil("the tunnel down") { service!!.activeTunnel == null }
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)!!).getNotification(1002)
        assertEquals("Your VPN Session has Ended!", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    /** Runs the check that VpnWorkScheduler enqueues as WorkManager runs it: off the main thread. */
    private fun runWorker(input: Data = Data.EMPTY, worker: (WorkerParameters) -> CoroutineWorker): ListenableWorker.Result {
        val background = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            background, WorkManagerTaskExecutor(background), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
        val result = background.submit<ListenableWorker.Result> { runBlocking { worker(params).doWork() } }
        // Its Room writes queue behind the app's log writes, which lag late in a run (over 20 s here).
        waitUntil("the time check", seconds = 60) { result.isDone }
        return result.get()
    }

    @Test
    fun theTimeCheckWorkerEndsAnExpiredSessionAndSaysSo() {
        val activity = connect()
        SharedPreferenceManager.getInstance(context).setVpnSessionEndTimeInMillis(System.currentTimeMillis() - 1_000)

        val result = runWorker { VpnTimeCheckWorker(context, it) }

        assertTrue(result is ListenableWorker.Result.Success)
        assertNull(service!!.activeTunnel)
        waitUntil("the unprotected status") { status(activity) == activity.getString(R.string.not_protected) }
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)!!).getNotification(1001)
        assertEquals("Your VPN Session has Ended!", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun aChatRequestToConnectStartsTheVpnWithTheAiTimerWhoseCheckEndsItWhenItExpires() {
        val activity = launch()
        activity.binding.bottomNavigationView.selectedItemId = R.id.chatFragment
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<EditText>(R.id.message_input).setText("Please connect me to a VPN")
        activity.requireViewById<View>(R.id.send_button).performClick()

        // The stand-in assistant picks the Frankfurt server with a 30-minute AI timer.
        val prefs = SharedPreferenceManager.getInstance(context)
        waitUntil("the tunnel") { service?.activeTunnel != null && prefs.aiVpnSessionEndTimeInMillis > System.currentTimeMillis() }
        assertEquals("https://de-fra.vpn.example", prefs.selectedServerUrl)
        val aiMinutes = (prefs.aiVpnSessionEndTimeInMillis - System.currentTimeMillis()) / 60_000.0
        assertTrue("$aiMinutes AI minutes", aiMinutes in 29.0..30.0)
        // Robolectric runs no startup provider, so without WorkManager the start may stop at scheduling the
        // check worker, after saving the end: the countdown is resumed from that end, as a restore does.
        val timers = ((context as com.mirera.vgep.Application).generatedComponent() as app.injection.AppComponent).aiVpnTimerManager.get()
        timers.resumeTimer("restoreAiTimerState")
        val first = timers.timer!!
        // The session is extended: when the countdown ends short of the saved end it resumes, and the new
        // countdown stays the manager's, so a stop can still cancel it.
        prefs.aiVpnSessionEndTimeInMillis = System.currentTimeMillis() + 600_000
        first.onFinish()
        assertTrue(timers.timer != null && timers.timer !== first)

        // Past the AI session's end, its check worker takes the VPN down and clears the AI session.
        prefs.aiVpnSessionEndTimeInMillis = System.currentTimeMillis() - 1_000
        val result = runWorker { AiVpnTimeCheckWorker(context, it) }
        assertTrue(result is ListenableWorker.Result.Success)
        assertNull(service!!.activeTunnel)
        assertEquals(0L, prefs.aiVpnSessionEndTimeInMillis)
    }

    /** The peer endpoint that the tunnel now running was configured with. */
    private fun endpoint(): String? = service?.let { TunnelDevice.get(it.tunnelHandle)?.settings }
        ?.lines()?.firstOrNull { it.startsWith("endpoint=") }?.removePrefix("endpoint=")

    /** Opens the server sheet from the home screen and taps the row of the country. */
    private fun pickServer(activity: MainActivity, country: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.card_server_change)!!.performClick()
        val tag = "server_change_fragment_bottom_sheet_dialog"
        var row: View? = null
        waitUntil("the $country row") {
            val list = activity.supportFragmentManager.findFragmentByTag(tag)?.view?.findViewById<RecyclerView>(R.id.rv_server_list)
            list?.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list?.layout(0, 0, 1080, 4000)
            row = list?.let { (0 until it.childCount).map(it::getChildAt) }
                ?.firstOrNull { it.findViewById<TextView>(R.id.tv_country_name)?.text?.toString() == country }
            row != null
        }
        row!!.performClick()
        waitUntil("the sheet to close") { activity.supportFragmentManager.findFragmentByTag(tag) == null }
    }

    @Test
    fun aServerPickedInTheSheetIsConnectedToAndPickingAnotherWhileConnectedReconnectsToIt() {
        val activity = connect("Germany")
        assertEquals("de-fra.vpn.example:51820", endpoint())
        assertEquals("Germany", text(activity, R.id.tv_server_name))

        pickServer(activity, "Netherlands")
        waitUntil("the tunnel to the Netherlands") { endpoint() == "nl-ams.vpn.example:51820" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("nl-ams.vpn.example:51820", endpoint())
        assertEquals(activity.getString(R.string._protected), status(activity))
        assertEquals("Netherlands", text(activity, R.id.tv_server_name))
    }

    @Test
    fun aStaleHandshakeOnAnUnreachableServerMovesTheTunnelToTheFirstServerThatAnswers() {
        // Frankfurt does not resolve here; Amsterdam is this machine (src/test/resources/hosts).
        connect("Germany")
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val switchService = Robolectric.buildService(VpnServerSwitchService::class.java).create().get()
        shadowOf(context as android.app.Application).setComponentNameAndServiceForBindServiceForIntent(
            Intent(context, VpnServerSwitchService::class.java).setAction(VpnServerSwitchService.ACTION_START_HANDSHAKE_MONITORING),
            ComponentName(context, VpnServerSwitchService::class.java), LocalBinder(switchService))
        // The peer's last handshake is 400 s old, past the dead mark; the network itself answers.
        TunnelDevice.handshakeAgeMillis = 400_000
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { dns ->
            System.setProperty("vgep.fallbackservers", "127.0.0.1:${dns.localPort}")
            try {
                runWorker(workDataOf("monitoring_duration_millis" to 8_000L)) { HandshakeMonitoringWorker(context, it) }
            } finally {
                System.setProperty("vgep.fallbackservers", "127.0.0.1:9")
                TunnelDevice.handshakeAgeMillis = 0
            }
        }
        waitUntil("the tunnel to Amsterdam") { endpoint() == "nl-ams.vpn.example:51820" }
    }

    @Test
    fun aSubscriberConnectsThroughTheAdvancedProtectionCardToAHysteriaServer() {
        SharedPreferenceManager.getInstance(context).setIsSubscriptionActive(true)
        val activity = launch(withAd = false)
        activity.findViewById<View>(R.id.card_server_change)!!.performClick()
        var sheet: View? = null
        waitUntil("the server list") {
            sheet = activity.supportFragmentManager.findFragmentByTag("server_change_fragment_bottom_sheet_dialog")?.view
            (sheet?.findViewById<RecyclerView>(R.id.rv_server_list)?.adapter?.itemCount ?: 0) > 0
        }
        sheet!!.findViewById<View>(R.id.category_advanced_protection)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Singapore is the one Hysteria server.
        sheet!!.findViewById<View>(R.id.cv_connect_advanced_protection)!!.performClick()
        waitUntil("the protected status") { status(activity) == activity.getString(R.string._protected) }
        assertEquals("sg-sin.vpn.example:51820", endpoint())
        assertEquals("Hysteria", SharedPreferenceManager.getInstance(context).selectedServerCategory)
    }

    @Test
    fun anAdBlockerCategoryPickedWhileConnectedReconnectsWithIt() {
        SharedPreferenceManager.getInstance(context).setIsSubscriptionActive(true)
        val activity = launch(withAd = false)
        activity.findViewById<View>(R.id.cl_turn_on_off_vpn)!!.performClick()
        waitUntil("the protected status") { status(activity) == activity.getString(R.string._protected) }
        val registrations = backend.registeredTypes.size

        activity.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.requireViewById<View>(R.id.clMenuAdBlocker).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.requireViewById<View>(R.id.switchAdBlocker).performClick()
        activity.requireViewById<View>(R.id.clAdBlockerUnifiedHostsMalware).performClick()

        waitUntil("the registration with the ad blocker") { backend.registeredTypes.drop(registrations).contains("adblock") }
        waitUntil("the tunnel") { service?.activeTunnel != null }
        assertEquals("adblock", SharedPreferenceManager.getInstance(context).getAdBlockerSelectedCategory())
    }

    @Test
    fun eachConnectAfterTheConsentPromptRecordsOneAttempt() {
        val records = ((context as com.mirera.vgep.Application).generatedComponent() as app.injection.AppComponent)
            .vpnPerformanceRepositoryProvider.get() as app.repository.VpnPerformanceRepository
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date())
        val start = System.currentTimeMillis()
        fun attempts() = (runBlocking { records.getPerformanceHistory(today) } as List<*>)
            .map { it as com.mirera.domain.model.VpnConnectionAttempt }.filter { it.startTime >= start }.map { it.attemptNumber }
        val activity = launch()
        fun toggle(to: Int) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            activity.findViewById<View>(R.id.cl_turn_on_off_vpn)!!.performClick()
            waitUntil("the status ${activity.getString(to)}") { status(activity) == activity.getString(to) }
        }
        val events = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
        val eventsBefore = events.loggedEvents.size
        consentAnswer = Activity.RESULT_CANCELED
        activity.findViewById<View>(R.id.cl_turn_on_off_vpn)!!.performClick()
        waitUntil("the consent prompt") { consentsAsked == 1 }
        consentAnswer = Activity.RESULT_OK
        toggle(R.string._protected)
        toggle(R.string.not_protected)
        toggle(R.string._protected)
        // The user's own disconnect is not counted as an external one.
        val sent = events.loggedEvents.drop(eventsBefore).map { it.getString("event_name") }
        assertTrue(sent.toString(), "vpn_external_disconnect_detected" !in sent)

        // The cancelled prompt records no attempt; each connect records its one. (The attempts
        // are written behind the app's log writes, which pile up over a test run.)
        waitUntil("the attempts recorded", seconds = 60) { attempts().size >= 2 }
        Thread.sleep(1_000)
        assertEquals(listOf(1, 1), attempts())
    }

    @Test
    fun aVpnSessionIsRecordedWithItsDurationInTheSessionStats() {
        val sessions = ((context as com.mirera.vgep.Application).generatedComponent() as app.injection.AppComponent)
            .sessionRepositoryProvider.get() as app.repository.SessionRepository
        fun recorded() = runBlocking { sessions.getSessionStatsByType() }.vpnSessions.totalDuration
        val before = recorded()
        val usedBefore = SharedPreferenceManager.getInstance(context).getVpnTotalUsageTime()
        val activity = connect()
        // Reconciling the session while its tunnel is up leaves it running.
        waitUntil("the session started") { runBlocking { sessions.getLatestSession() } != null }
        val running = runBlocking { sessions.getLatestSession() }!!
        runBlocking { sessions.reconcileSession(running.id, service!!) }
        assertEquals(running.id, runBlocking { sessions.getLatestSession() }?.id)
        Thread.sleep(1_500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.cl_turn_on_off_vpn)!!.performClick()
        waitUntil("the unprotected status") { status(activity) == activity.getString(R.string.not_protected) }

        // The session ends with the tunnel, its time added to the VPN sessions' total.
        waitUntil("the session's time recorded") { recorded() - before >= 1_500 }
        // Reconciling the ended session again keeps its end time and duration.
        val total = recorded()
        Thread.sleep(100)
        runBlocking { sessions.reconcileSession(running.id, service!!) }
        assertEquals(total, recorded())
        // The usage event's total has grown by the ended session, once.
        val events = app.stats.EventObserver(((context as com.mirera.vgep.Application).generatedComponent() as app.injection.AppComponent)
            .eventStoreProvider.get() as app.repository.EventDataSource)
        fun usage() = runBlocking { events.observeEvents(com.mirera.domain.model.EventCategory.VPN).first() }
            .firstOrNull { it.eventName == "vpn_usage" && it.parameters?.containsKey("session_time_ms") == true }?.parameters
        waitUntil("the usage event") { usage() != null }
        val event = usage()!!
        val added = event["connection_time"]!!.toLong() - usedBefore
        val session = event["session_time_ms"]!!.toLong()
        assertTrue("$added ms added for a $session ms session", kotlin.math.abs(added - session) < 1_000)
    }
}
