/*
 * Robolectric tests that walk MainActivity's navigation graph through parental control: parent
 * voice enrolment and PIN, voice or PIN verification, the not-recognised screen, disabling,
 * restrictions with a child profile, and removing a bypassed domain. setUp clears the parental
 * preference keys and starts a local BackendServer that BackendRedirect points the app at. It also
 * grants the microphone, sets ANDROID_ID and installs an AudioRecord source that plays a steady
 * tone. tearDown undoes these steps. launch must run before any helper that reads activity or nav.
 * waitFor moves the looper clock on in 200 ms steps so delayed UI work fires while real background
 * threads run.
 */
package com.mirera.vgep.parental

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import org.junit.Assert.assertFalse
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
    /**
     * JUnit makes a new instance per test, so each test gets its own server, started in setUp and
     * stopped in tearDown.
     */
    private val backend = BackendServer()
    /**
     * activity and nav are lateinit: view, click, at and the enrolment helpers throw
     * UninitializedPropertyAccessException if called before launch.
     */
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController
    /**
     * A getter, so it always returns the current test's Application and never one held from an
     * earlier test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPreferenceManager.getInstance(app)

    /**
     * SharedPreferenceManager is a process-wide singleton that outlives each test's Application, so
     * the parental-control keys these tests write are removed before and after each test.
     */
    private fun resetParentalPrefs() {
        // Reads the singleton's private "prefs" field by reflection; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails in setUp.
        val field = SharedPreferenceManager::class.java.getDeclaredField("prefs").apply { isAccessible = true }
        val store = field.get(prefs) as android.content.SharedPreferences
        // commit writes synchronously, so the keys are gone before the test goes on; any key a
        // test writes but not listed here carries over to the next test.
        store.edit().apply {
            for (key in listOf("bypassedDomains", "isParentalControlEnabled", "isVoicePrintEnabled",
                    "isVoicePrintEnrollmentCompleted", "parentalControlPin", "parentalControlBlockingCategory")) remove(key)
        }.commit()
    }

    @Before
    fun setUp() {
        resetParentalPrefs()
        backend.start()
        // The app's network calls are redirected to the local server from here on, so this must
        // come after backend.start().
        BackendRedirect.baseUrl = backend.baseUrl
        // Granting RECORD_AUDIO up front lets the recording screens start without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A device has an ANDROID_ID, the owner id the voice calls send; Robolectric leaves it unset.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "test-device-1")
        // A microphone that hears a 440 Hz tone, delivered at about real-time pace.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // A sample counter kept across reads, so the waveform runs on without a jump between
            // calls.
            var n = 0
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Bytes are paced at real time: 16,000 samples of 2 bytes is 32 bytes per ms, so a
                // 3,200-byte read sleeps 100 ms and fills 1,600 samples.
                Thread.sleep(size / 32L)
                for (i in 0 until size / 2) {
                    // An amplitude of 8,000 stays inside the 16-bit range of ±32,767.
                    val v = (8000 * sin(2 * PI * 440 * n++ / 16000.0)).toInt()
                    // Each 16-bit sample is stored little-endian, low byte first and then the high
                    // byte.
                    data[offset + 2 * i] = v.toByte()
                    data[offset + 2 * i + 1] = (v shr 8).toByte()
                }
                // An even byte count: an odd request of 5 returns 4 and leaves the last byte
                // untouched.
                return size / 2 * 2
            }
        })
    }

    @After
    fun tearDown() {
        resetParentalPrefs()
        // Removing the source keeps later tests from reading this tone from the microphone.
        ShadowAudioRecord.clearSource()
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling after setup lets the start destination and any navigation at startup finish
        // before nav is read.
        idle()
        nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (and lets background work go on) until [done] or a 10 s deadline. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // idleFor moves the looper clock on by 200 ms, so postDelayed work such as recording
            // timers fires; idle() would run only tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        // The message names what was awaited, so a timeout shows which step stalled.
        assertTrue("timed out waiting for $what", done())
    }

    private fun view(id: Int): View = activity.findViewById<View>(id)!!
    /**
     * False when the view is absent or when it or any ancestor is not visible, so it can be polled
     * before a screen is inflated.
     */
    private fun shown(id: Int): Boolean = activity.findViewById<View>(id)?.isShown == true
    private fun click(id: Int) {
        view(id).performClick()
        // Idling after the click lets a navigation it starts complete before at() checks the
        // destination.
        idle()
    }
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)
    /**
     * Checks at once with no waiting, so it only fits after navigation that finishes within a
     * click and its idle.
     */
    private fun at(destination: Int) = assertEquals(destination, nav.currentDestination?.id)

    /** Records one take on the parent's enrolment screen: mic, a moment of speech, done. */
    private fun recordTake() {
        click(R.id.ivVoiceEnrollmentMicrophone)
        // The done button appears only once recording has started.
        waitFor("recording") { shown(R.id.clDoneRecordingButton) }
        // At the source's pace, 300 ms of real time delivers about 9,600 bytes of tone before the
        // take is stopped.
        Thread.sleep(300)
        click(R.id.clDoneRecordingButton)
    }

    /**
     * From the settings tab: the parental-control row opens the voice print, the parent records two
     * takes, sets PIN 4821 and lands on the voice-print dashboard.
     */
    private fun enrolParentFromSettings() {
        nav.navigate(R.id.settingsFragment); idle()
        click(R.id.clMenuParentalControl)
        // With parental control off and no enrolment, the settings row is expected to open the
        // voice print screen.
        at(R.id.voicePrintFragment)
        click(R.id.btn_enable_voice_print)
        at(R.id.voicePrintSetupFragment)
        click(R.id.btn_start_voice_setup)
        at(R.id.parentVoiceEnrollmentFragment)

        recordTake()
        // The first take must be saved before the continue button shows, so the wait covers work
        // done off the main thread.
        waitFor("step one saved") { shown(R.id.clContinueToConfirmationButton) }
        click(R.id.clContinueToConfirmationButton)
        recordTake()
        // After the second take the setup button leads on to choosing the PIN.
        waitFor("setup button") { shown(R.id.clBackupSetupButton) }
        click(R.id.clBackupSetupButton)
        at(R.id.parentPasswordFragment)

        type(R.id.etPin, "4821")
        type(R.id.etConfirmPin, "4821")
        // The same PIN in both fields is saved, and the "registered" dialog follows.
        click(R.id.clSaveAndContinueButton)
        waitFor("registered dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog is dismissed so the tests that call this start on the voice-print dashboard.
        ShadowDialog.getLatestDialog().dismiss(); idle()
    }

    /** On the who-is-using screen: record a moment of the microphone, then identify it. */
    private fun identifyVoice() {
        click(R.id.ivRecordButton)
        // The status text switching to recording_tap_to_stop is the sign that the microphone is
        // live.
        waitFor("recording") { (view(R.id.tvStatus) as TextView).text == app.getString(R.string.recording_tap_to_stop) }
        Thread.sleep(300)
        click(R.id.btnIdentify)
    }

    @Test
    fun theSettingsRowLeadsAParentThroughVoicePrintEnrolmentAndPinToTheVoicePrintDashboard() {
        launch()
        enrolParentFromSettings()
        at(R.id.voicePrintDashboardFragment)
        // The PIN is stored as the exact string typed.
        assertEquals("4821", prefs.parentalControlPin)
        assertTrue(prefs.isVoicePrintEnrollmentCompleted)
    }

    @Test
    fun withParentalControlOnTheParentsVoiceOrPinFromSettingsReachesTheParentalDashboard() {
        launch()
        enrolParentFromSettings()
        // Enabling through the preferences makes the settings row lead to the who-is-using screen
        // instead of enrolment.
        prefs.setIsParentalControlEnabled(true)
        click(R.id.iv_voice_print_dashboard_back)
        at(R.id.settingsFragment)

        click(R.id.clMenuParentalControl)
        at(R.id.whoUsingTheAppFragment)
        identifyVoice()
        // The same tone that was enrolled is identified as the parent, which is expected to lead
        // straight to the parental dashboard.
        waitFor("parental dashboard after the voice") { nav.currentDestination?.id == R.id.parentalControlDashboardFragment }

        click(R.id.ivBackButton)
        at(R.id.settingsFragment)
        click(R.id.clMenuParentalControl)
        at(R.id.whoUsingTheAppFragment)
        click(R.id.tvManualSelect)
        at(R.id.verificationPinFragment)
        // A wrong PIN must keep the PIN screen and show the incorrect_pin toast.
        type(R.id.etPin, "1111")
        click(R.id.clVerifyContinue)
        at(R.id.verificationPinFragment)
        assertEquals(app.getString(R.string.incorrect_pin), ShadowToast.getTextOfLatestToast())
        type(R.id.etPin, "4821")
        click(R.id.clVerifyContinue)
        at(R.id.parentalControlDashboardFragment)
    }

    @Test
    fun anUnrecognisedVoiceShowsTheNotRecognisedScreenWhoseParentCardAndPinReachTheParentalDashboard() {
        // A PIN with no voice enrolment, so identifying the tone is expected to end on the
        // not-recognised screen.
        prefs.setParentalControlPin("2468")
        prefs.setIsParentalControlEnabled(true)
        launch()
        nav.navigate(R.id.settingsFragment); idle()
        click(R.id.clMenuParentalControl)
        identifyVoice()
        waitFor("not recognised screen") { nav.currentDestination?.id == R.id.voiceNotRecognizedFragment }
        assertTrue(shown(R.id.tvTitle))
        // The parent card there leads to PIN entry, the same as the manual route.
        click(R.id.clParentCard)
        at(R.id.verificationPinFragment)
        type(R.id.etPin, "2468")
        click(R.id.clVerifyContinue)
        at(R.id.parentalControlDashboardFragment)
    }

    @Test
    fun disablingParentalControlFromTheDashboardWaitsForTheParentsPin() {
        prefs.setParentalControlPin("2468")
        prefs.setIsParentalControlEnabled(true)
        launch()
        nav.navigate(R.id.settingsFragment); idle()
        // This action goes from settings straight to the dashboard, without the verification
        // screens.
        nav.navigate(R.id.action_settingsFragment_to_parentalControlDashboardFragment); idle()
        click(R.id.btnDisableParentalControl)
        at(R.id.whoUsingTheAppFragment)
        // The disable button only asks who is using; the flag stays on until the PIN is accepted.
        assertTrue(prefs.isParentalControlEnabled)
        click(R.id.tvManualSelect)
        type(R.id.etPin, "2468")
        click(R.id.clVerifyContinue)
        // The accepted PIN turns parental control off and lands on the voice-print dashboard.
        at(R.id.voicePrintDashboardFragment)
        assertFalse(prefs.isParentalControlEnabled)
        // Back on the dashboard, the answer already used does not send the parent on again.
        nav.popBackStack(); idle()
        at(R.id.parentalControlDashboardFragment)
    }

    /** The text of every TextView under the view [containerId]. */
    private fun texts(containerId: Int): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is android.widget.TextView) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view(containerId))
        return out
    }

    @Test
    fun restrictionsAndAChildProfileAreSetUpAndShowOnTheParentalDashboard() {
        // With the voice print already enabled, the test reaches the dashboard through navigation
        // actions instead of enrolling.
        prefs.isVoicePrintEnabled = true
        launch()
        nav.navigate(R.id.settingsFragment); idle()
        // Each action id belongs to the current destination, so the steps must follow this order,
        // with an idle after each.
        nav.navigate(R.id.action_settingsFragment_to_voicePrintFragment); idle()
        nav.navigate(R.id.action_voicePrintFragment_to_voicePrintSetupFragment); idle()
        nav.navigate(R.id.action_voicePrintSetupFragment_to_voicePrintDashboardFragment); idle()
        click(R.id.btn_enable_parental_control)
        at(R.id.enableParentalControlFragment)
        click(R.id.clEnableParentalControl)
        at(R.id.configureRestrictionFragment)

        click(R.id.switchAdultContent)
        // Typed with capitals and expected back in lower case.
        type(R.id.etDomain, "School.example.org")
        click(R.id.btnAddDomain)
        assertEquals(listOf("school.example.org"), prefs.getBypassedDomains())
        click(R.id.btnSave)
        // The adult-content switch is stored as the category "adult".
        assertEquals("adult", prefs.parentalControlBlockingCategory)
        at(R.id.addChildProfileFragment)

        click(R.id.clAddChildProfileButton)
        at(R.id.childProfileSetupFragment)
        type(R.id.etChildName, "Mia")
        val avatars = view(R.id.rvAvatars) as androidx.recyclerview.widget.RecyclerView
        // The avatar list fills asynchronously; the first child appears only once it has been laid
        // out.
        waitFor("avatars") { avatars.childCount > 0 }
        avatars.getChildAt(0).performClick(); idle()
        click(R.id.btnEnrollVoice)
        at(R.id.childVoiceEnrollmentFragment)

        // Two takes: after the first the step-one button shows, after the second the save button.
        for (next in listOf(R.id.btnStepOneComplete, R.id.btnSave)) {
            click(R.id.ivMicrophone)
            waitFor("recording") { shown(R.id.btnDone) }
            Thread.sleep(300)
            click(R.id.btnDone)
            waitFor("take saved") { shown(next) }
            click(next)
        }
        waitFor("child enrolled") { nav.currentDestination?.id == R.id.addChildProfileFragment }
        // The new child's name must appear on the add-profile screen before setup is finished.
        waitFor("child card") { "Mia" in texts(R.id.llChildProfilesContainer) }
        click(R.id.clFinishSetupButton)
        at(R.id.childProfileSetupCompleteFragment)
        click(R.id.btnStartUsingApp)
        at(R.id.parentalControlDashboardFragment)
        assertTrue(prefs.isParentalControlEnabled)
        waitFor("child row") { "Mia" in texts(R.id.llChildProfilesContainer) }
        assertTrue("school.example.org" in texts(R.id.llBypassedDomainsContainer))
    }

    @Test
    fun aBypassedDomainRemovedFromTheDashboardIsGone() {
        prefs.saveBypassedDomain("homework.example.com")
        prefs.setIsParentalControlEnabled(true)
        launch()
        nav.navigate(R.id.settingsFragment); idle()
        nav.navigate(R.id.action_settingsFragment_to_parentalControlDashboardFragment); idle()
        waitFor("domain row") { "homework.example.com" in texts(R.id.llBypassedDomainsContainer) }
        // Only the one seeded domain is listed, so the first view with this id is its remove
        // button.
        click(R.id.ivRemoveDomain)
        // The message is built once when waitFor is called, so it lists the domains at that
        // moment, not at the timeout.
        waitFor("domain deleted, left: ${prefs.getBypassedDomains()}") { prefs.getBypassedDomains().isEmpty() }
        waitFor("domain removed") { "homework.example.com" !in texts(R.id.llBypassedDomainsContainer) }
    }
}
