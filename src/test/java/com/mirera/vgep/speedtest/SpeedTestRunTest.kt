/*
 * Exercises SpeedTestGoFragmentViewModel and server selection without any screen. viewModel builds
 * the view model with a short one-second config, and startTest gets a LibreServer made from the
 * stub's Remote Config JSON with its address replaced. runUntilFinished then pumps the main looper
 * until the phase is DONE or FAILED. The selection test gives three servers to SelectionState and
 * waits on a latch for its callback.
 */
package com.mirera.vgep.speedtest

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.serverselect.SelectionState
import app.serverselect.ServerSelectionCallback
import app.speedtest.config.SpeedtestConfig
import app.speedtest.model.LibreServer
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel.Phase
import com.mirera.vgep.speedtest.helpers.SettingsHelper
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.speedtest.SpeedTestServer
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedTestRunTest {
    private val server = SpeedTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    /**
     * Takes the first entry of the "servers" array in the stub's JSON and overwrites its "server"
     * field. The same entry shape can then point at any base address, including a dead or slow
     * one.
     */
    private fun libreServer(name: String, base: String) = LibreServer(
        JSONObject(server.remoteConfigJson(name)).getJSONArray("servers").getJSONObject(0).put("server", base)
    )

    private fun viewModel(): SpeedTestGoFragmentViewModel {
        val app = RuntimeEnvironment.getApplication()
        val settings = SettingsHelper(app).apply {
            speedtestConfig = SpeedtestConfig().apply {
                // Each direction runs one second with 2-unit chunks and three pings, and no stream
                // delays, keeping a run within the 30 s wait below.
                timeDlMax = 1; timeUlMax = 1; dlChunkSize = 2; ulChunkSize = 2; countPing = 3
                dlStreamDelay = 0; ulStreamDelay = 0
            }
        }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return SpeedTestGoFragmentViewModel(cm, app, settings, ServersProvider(OkHttpClient(), app))
    }

    private fun runUntilFinished(vm: SpeedTestGoFragmentViewModel): Phase {
        // The deadline is wall-clock time. If no terminal phase arrives, the current phase is
        // returned, and the caller's assertEquals reports which one it was.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end && vm.phase.value != Phase.DONE && vm.phase.value != Phase.FAILED) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        // The !! assumes the phase has a value once startTest ran; a null would throw here.
        return vm.phase.value!!
    }

    @Test
    fun testAgainstTheStubServerMeasuresDownloadUploadPingAndJitter() {
        val vm = viewModel()
        vm.startTest(libreServer("Loopback", server.baseUrl))
        assertEquals(Phase.DONE, runUntilFinished(vm))
        assertTrue(vm.download.value!! > 0.0)
        assertTrue(vm.upload.value!! > 0.0)
        assertTrue(vm.ping.value!! > 0.0)
        // Jitter can be exactly 0 when every ping sample is the same, so it is checked with >=
        // rather than >.
        assertTrue(vm.jitter.value!! >= 0.0)
    }

    @Test
    fun aServerThatDoesNotAnswerFailsTheTest() {
        // Starting and then shutting down the mock server yields a port that nothing listens on,
        // so every request to the base is refused.
        val dead = MockWebServer().apply { start() }
        // The root URL ends in a slash; trimming it gives a bare base for the request paths to be
        // appended to.
        val base = dead.url("/").toString().trimEnd('/')
        dead.shutdown()
        val vm = viewModel()
        vm.startTest(libreServer("Dead", base))
        assertEquals(Phase.FAILED, runUntilFinished(vm))
    }

    /** A server on the loopback address, named by its IP so that no host-name lookup slows a ping. */
    private fun MockWebServer.startOnLoopback(): String {
        // Port 0 lets the system pick a free port.
        start(InetAddress.getLoopbackAddress(), 0)
        // Building the URL from the numeric host address keeps the base free of any host name to
        // resolve.
        return HttpUrl.Builder().scheme("http").host(InetAddress.getLoopbackAddress().hostAddress!!).port(port).build().toString().trimEnd('/')
    }

    @Test
    fun selectionPicksTheLowestPingAndSkipsAServerThatFails() {
        // Every response's headers are held back 800 ms, so this server's ping comes out slower
        // than the stub's.
        val slow = MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                    MockResponse().setHeadersDelay(800, TimeUnit.MILLISECONDS)
            }
        }
        val slowBase = slow.startOnLoopback()
        // This server answers 503 to every request, so its ping cannot succeed.
        val failing = MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().setResponseCode(503)
            }
        }
        val failingBase = failing.startOnLoopback()
        val fast = libreServer("Fast", server.baseUrl)
        val candidates = arrayOf(libreServer("Slow", slowBase), libreServer("Failing", failingBase), fast)
        // The callback writes into a one-element array, and the latch's countDown and await make
        // that write visible to the test thread.
        val chosen = arrayOfNulls<LibreServer>(1)
        val done = CountDownLatch(1)
        SelectionState().apply {
            addServers(candidates)
            selectServer(object : ServerSelectionCallback {
                override fun serverSelectionDone(server: LibreServer?) {
                    chosen[0] = server
                    done.countDown()
                }
            })
        }
        try {
            // await returns false after 60 s and fails the assertion; the finally block still
            // shuts both mock servers down.
            assertTrue(done.await(60, TimeUnit.SECONDS))
        } finally {
            slow.shutdown()
            failing.shutdown()
        }
        assertEquals("Fast", chosen[0]?.name)
        // The failing server keeps a ping of -1 after selection, which the test takes as the mark
        // of a skipped server.
        assertEquals(-1f, candidates[1].ping)
    }
}
