package com.mirera.vgep.parental

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.network.BackendRedirect
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer

/** Parental control jobs (J32-J35) through MainActivity's navigation and the stand-in voice server. */
@RunWith(RobolectricTestRunner::class)
class ParentalControlJobsTest {
    private val backend = BackendServer()
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPreferenceManager.getInstance(app)

    @Before
    fun setUp() {
        backend.start()
        BackendRedirect.baseUrl = backend.baseUrl
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A device has an ANDROID_ID, the owner id the voice calls send; Robolectric leaves it unset.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "test-device-1")
        // A microphone that hears a 440 Hz tone, delivered at about real-time pace.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            var n = 0
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(size / 32L)
                for (i in 0 until size / 2) {
                    val v = (8000 * sin(2 * PI * 440 * n++ / 16000.0)).toInt()
                    data[offset + 2 * i] = v.toByte()
                    data[offset + 2 * i + 1] = (v shr 8).toByte()
                }
                return size / 2 * 2
            }
        })
    }

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (and lets background work go on) until [done] or a 10 s deadline. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", done())
    }

    private fun view(id: Int): View = activity.findViewById<View>(id)!!
    private fun shown(id: Int): Boolean = activity.findViewById<View>(id)?.isShown == true
    private fun click(id: Int) {
        view(id).performClick()
        idle()
    }
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)
    private fun at(destination: Int) = assertEquals(destination, nav.currentDestination?.id)

    @Test
    fun theLoginGateAcceptsTheParentPinAndRefusesAWrongOne() {
        prefs.setParentalControlPin("2468")
        prefs.setIsParentalControlEnabled(true)
        launch()
        nav.navigate(R.id.settingsFragment); idle()
        click(R.id.clMenuParentalControl)
        at(R.id.whoUsingTheAppFragment)
        click(R.id.tvManualSelect)
        at(R.id.verificationPinFragment)

        type(R.id.etPin, "1111")
        click(R.id.clVerifyContinue)
        at(R.id.verificationPinFragment)
        assertEquals(app.getString(R.string.incorrect_pin), ShadowToast.getTextOfLatestToast())
        assertEquals("", (view(R.id.etPin) as EditText).text.toString())

        type(R.id.etPin, "2468")
        click(R.id.clVerifyContinue)
        at(R.id.vpnConnectionFragment)
        assertNotNull(nav.currentBackStackEntry)
    }


}
