package com.mirera.vgep

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.network.BackendRedirect
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.util.Date
import okhttp3.Headers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer

/**
 * The start command (README): under Robolectric, with the backend stand-in on loopback, launches the
 * launcher activity, follows each activity it starts, prints every activity reached and writes a PNG
 * of each screen into target/screens/. Run by `mvn -Pstart test`, not by the plain test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = BackendServer().apply { start() }
        BackendRedirect.baseUrl = server.baseUrl
        // The install-expiry check reads the time from this machine (vgep.timeservers).
        val timeServer = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Every request, whatever its path, gets an empty response whose Date header is
                // this machine's current time.
                override fun dispatch(request: RecordedRequest) = MockResponse().setHeaders(Headers.Builder().add("Date", Date()).build())
            }
            start()
        }
        System.setProperty("vgep.timeservers", timeServer.url("/").toString())
        // The operator's values: the install-expiry check armed, a failed handshake switches servers.
        FirebaseRemoteConfig.setServerValues(mapOf(
            "TimeBomb" to """{"enabled":true}""",
            "VpnConfiguration" to """{"on_handshake_failed":"SWITCH_SERVER"}""",
        ))
        try {
            val app = RuntimeEnvironment.getApplication()
            // Robolectric leaves the manifest's providers to the test: App Startup starts WorkManager.
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.mirera.vgep.androidx-startup")
            // ML Kit's init provider sets up its context for the QR scanner.
            Robolectric.setupContentProvider(com.google.mlkit.common.internal.MlKitInitProvider::class.java, "com.mirera.vgep.mlkitinitprovider")
            // getLaunchIntentForPackage returns null when no activity is declared as the launcher,
            // and error() then throws.
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no launcher activity in the manifest")
            // The path is relative to the working directory. mkdirs also creates any missing
            // parent and does nothing when the folder exists.
            val screens = File("target/screens").apply { mkdirs() }
            var step = 0
            // The walk ends at an intent without an explicit component, for example one naming
            // only an action, or once five screens have been drawn. step counts the screens.
            while (intent?.component != null && step < 5) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                // setup() runs create, start, postCreate, resume and visible, so the window is
                // laid out before it is drawn below.
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                // Start-up work also runs on background threads: wait in real time for the next screen.
                var next: Intent? = null
                val deadline = System.currentTimeMillis() + 10_000
                while (next == null && System.currentTimeMillis() < deadline) {
                    // idleFor advances the paused main looper by one second and runs what falls
                    // due. The short sleep then gives background threads real time.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    Thread.sleep(100)
                    // nextStartedActivity removes the intent it returns, so each start is taken
                    // once. With none before the deadline, next stays null and the walk stops
                    // after this screen.
                    next = shadowOf(activity).nextStartedActivity
                }
                println("Reached ${type.simpleName}")
                (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager
                    ?.findFragmentById(R.id.nav_host_fragment)?.let { host ->
                        val destination = (host as androidx.navigation.fragment.NavHostFragment).navController.currentDestination
                        // Only activities whose nav_host_fragment holds a fragment report a
                        // destination, and that fragment must be a NavHostFragment or the cast
                        // throws.
                        println("  screen: ${destination?.displayName}")
                    }
                (activity as? com.mirera.vgep.activity.MainActivity)?.binding?.bottomNavigationView?.menu?.let { menu ->
                        println("  bottom bar: " + (0 until menu.size()).joinToString { menu.getItem(it).title.toString() })
                    }
                val root = activity.window.decorView
                // maxOf(..., 1) keeps both sides positive, because createBitmap throws for a width
                // or height of 0, as for a view that was never measured.
                val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // ++step numbers the files from 1, as in 1-<ActivityName>.png, in the order the
                // screens were reached.
                File(screens, "${++step}-${type.simpleName}.png").outputStream().use {
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                intent = next
            }
            // A leftover intent is printed by its action, or in full when it has none.
            intent?.let { println("Then asks for ${it.action ?: it}") }
        } finally {
            // Runs even when a step throws, so both servers are stopped and their ports released.
            timeServer.shutdown()
            server.stop()
        }
    }
}
