/*
 * Drives the account screens of MainActivity end to end against a local BackendServer. It covers
 * sign-up with e-mail verification, sign-in errors, password reset, the profile's sign-out and the
 * referral dashboard. Each test points BackendRedirect at the server, clears the shared session
 * and builds a fresh activity, and tearDown undoes all three. Replies come from the server on
 * other threads, so every step that depends on them goes through waitUntil, which keeps idling the
 * main looper until a condition holds. The verification code for a new address is read from the
 * server's auth state rather than delivered by mail.
 */
package com.mirera.vgep.fragment.auth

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
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer

/** Jobs J24-J28: the account and referral screens reached from settings, over the stand-in auth server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own server with no
     * accounts.
     */
    private val backend = BackendServer()
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController

    @Before
    fun setUp() {
        backend.start()
        // The redirect is set before the activity is built, so its first network calls already go
        // to the local server.
        BackendRedirect.baseUrl = backend.baseUrl
        prefs.logout() // the preference manager is a process-wide singleton: no session left from another test
        // setup() takes the activity through create, start and resume; idling afterwards lets the
        // nav host attach its start destination before its controller is read.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    @After
    fun tearDown() {
        // Logging out again after the test keeps a session made here from reaching other tests
        // that share the singleton.
        prefs.logout()
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    /**
     * Robolectric's main looper runs queued work only when told to; this runs everything due at
     * the current clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds, with a real-time deadline for the network threads. */
    private fun waitUntil(what: String, done: () -> Boolean) {
        // The deadline uses wall-clock time because server replies arrive on real threads; 15
        // seconds allows at most about 750 rounds of 20 ms.
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            idle()
            if (done()) return
            // The condition is checked before the deadline, so a condition that first holds on the
            // final round still passes.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    /**
     * The message uses the resource entry name, so a timeout reports a readable destination
     * instead of a number.
     */
    private fun waitFor(destination: Int) = waitUntil("destination ${activity.resources.getResourceEntryName(destination)}") {
        nav.currentDestination?.id == destination
    }

    /**
     * The non-null assertion makes an absent view fail right away at the lookup rather than at a
     * later use.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
    private fun type(id: Int, text: String) { view<EditText>(id).setText(text) }
    /**
     * Idling after each click lets navigation and listeners posted to the main looper finish
     * before the next step.
     */
    private fun click(id: Int) { view<View>(id).performClick(); idle() }

    /** Settings -> profile row: without a session the profile sends the user to sign-in. */
    private fun openLoginFromSettings() {
        // Selecting the settings tab in code and then idling puts settings on screen before its
        // profile row is clicked.
        activity.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        idle()
        click(R.id.clMenuProfile)
        waitFor(R.id.loginFragment)
    }

    private fun createAccountThroughScreens(email: String, password: String) {
        openLoginFromSettings()
        click(R.id.tv_create_account)
        waitFor(R.id.createAccountFragment)
        type(R.id.et_name, "Ada Lovelace")
        type(R.id.et_email_address, email)
        type(R.id.et_password, password)
        view<android.widget.CheckBox>(R.id.cb_terms).isChecked = true
        click(R.id.cl_create_account_button)
        waitFor(R.id.verifyEmailFragment)
        // The code comes from the server's record for this address.
        enterCode(backend.auth.otpFor(email))
    }

    private fun enterCode(code: String) {
        // Each of the six boxes gets one character, so code[i] throws if the code has fewer than
        // six; the final idle runs anything the last box sets off.
        listOf(R.id.et_otp_1, R.id.et_otp_2, R.id.et_otp_3, R.id.et_otp_4, R.id.et_otp_5, R.id.et_otp_6)
            .forEachIndexed { i, id -> type(id, code[i].toString()) }
        idle()
    }

    /**
     * This is a getter, so every use asks getInstance again with the current application.
     */
    private val prefs get() = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun newAccountIsVerifiedWithTheServersCodeAndLandsOnTheReferralDashboard() {
        createAccountThroughScreens("ada@mail.test", "Secret123")
        waitFor(R.id.referralDashboardFragment)
        // A non-empty access token shows that verification stored a session.
        assertTrue(prefs.accessToken.isNotEmpty())
        // Text longer than one character is taken as the referral code having loaded from the
        // server.
        waitUntil("referral code shown") { view<TextView>(R.id.tv_referral_code).text.length > 1 }
    }

    @Test
    fun signInInsteadFromCreateAccountLeavesOneLoginScreenThatGuestLeaves() {
        openLoginFromSettings()
        click(R.id.tv_create_account)
        waitFor(R.id.createAccountFragment)
        // Going back to sign-in from the create-account screen, then taking one guest tap, must
        // end on settings.
        click(R.id.tv_sign_in_instead)
        waitFor(R.id.loginFragment)
        click(R.id.tv_continue_as_guest)
        // Reaching settings after a single guest tap is what shows that only one login screen was
        // left on the stack.
        waitFor(R.id.settingsFragment)
    }

    @Test
    fun loginShowsTheScreensMessagesThenSignsIn() {
        createAccountThroughScreens("bob@mail.test", "Secret123")
        waitFor(R.id.referralDashboardFragment)
        prefs.logout()
        // Logging out only clears the stored session, so the test moves to settings itself before
        // the profile row opens login again.
        nav.navigate(R.id.settingsFragment)
        idle()
        click(R.id.clMenuProfile)
        waitFor(R.id.loginFragment)

        click(R.id.cl_login_button)
        // The empty-field message is not matched by wording: any toast counts, and the toast
        // record is reset so the next wait sees only the new message.
        waitUntil("empty-email message") { ShadowToast.getTextOfLatestToast() != null }
        val emptyMessage = ShadowToast.getTextOfLatestToast()
        ShadowToast.reset()
        type(R.id.et_email_address, "bob@mail.test")
        type(R.id.et_password, "Wrong1234")
        click(R.id.cl_login_button)
        // This text has to come back from the server's reply to the wrong password, and the screen
        // must stay on login.
        waitUntil("wrong-password message") { ShadowToast.getTextOfLatestToast() == "Invalid email or password" }
        assertTrue(emptyMessage.isNotEmpty())
        assertEquals(R.id.loginFragment, nav.currentDestination?.id)

        type(R.id.et_password, "Secret123")
        click(R.id.cl_login_button)
        waitFor(R.id.referralDashboardFragment)
        assertTrue(prefs.accessToken.isNotEmpty())
    }

    @Test
    fun forgotPasswordThroughResetSetsAPasswordThatLogsIn() {
        createAccountThroughScreens("cy@mail.test", "Secret123")
        waitFor(R.id.referralDashboardFragment)
        prefs.logout()
        // Navigating straight to login is enough here, because only the forgot-password link on
        // that screen is being tested.
        nav.navigate(R.id.loginFragment)
        idle()
        click(R.id.tv_forgot_password)
        waitFor(R.id.forgotPasswordFragment)
        type(R.id.et_email_address, "cy@mail.test")
        click(R.id.cl_send_otp_button)
        // Reset reuses the verification screen, again fed with the code read from the server,
        // before the flow moves on to the new password.
        waitFor(R.id.verifyEmailFragment)
        enterCode(backend.auth.otpFor("cy@mail.test"))
        waitFor(R.id.resetPasswordFragment)
        type(R.id.et_new_password, "NewSecret9")
        type(R.id.et_confirm_password, "NewSecret9")
        click(R.id.cl_reset_button)
        // A successful reset returns to login, where signing in with the new password proves the
        // change.
        waitFor(R.id.loginFragment)

        type(R.id.et_email_address, "cy@mail.test")
        type(R.id.et_password, "NewSecret9")
        click(R.id.cl_login_button)
        waitFor(R.id.referralDashboardFragment)
    }

    @Test
    fun profileShowsTheUserAndSignOutReturnsToLogin() {
        createAccountThroughScreens("dee@mail.test", "Secret123")
        waitFor(R.id.referralDashboardFragment)
        nav.navigate(R.id.settingsFragment)
        idle()
        click(R.id.clMenuProfile)
        waitFor(R.id.profileFragment)
        waitUntil("profile e-mail") { view<TextView>(R.id.tv_user_email).text.toString() == "dee@mail.test" }
        assertEquals("Ada Lovelace", view<TextView>(R.id.tv_user_name).text.toString())

        click(R.id.btn_sign_out)
        // Sign-out asks for confirmation first; only the dialog's positive button clears the
        // token.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor(R.id.loginFragment)
        assertTrue(prefs.accessToken.isEmpty())
    }

    @Test
    fun referralDashboardShowsServerProgressAndApplyingACodeChangesIt() {
        // Two accounts are made in turn: the first one's code and progress text are captured, and
        // then the friend applies that code.
        createAccountThroughScreens("ref@mail.test", "Secret123")
        waitFor(R.id.referralDashboardFragment)
        waitUntil("referral code") { view<TextView>(R.id.tv_referral_code).text.length > 1 }
        val code = view<TextView>(R.id.tv_referral_code).text.toString()
        val before = view<TextView>(R.id.tv_progress_summary).text.toString()

        prefs.logout()
        nav.navigate(R.id.settingsFragment)
        idle()
        createAccountThroughScreens("friend@mail.test", "Secret123")
        waitFor(R.id.referralDashboardFragment)
        waitUntil("friend's dashboard") { view<TextView>(R.id.tv_referral_code).text.length > 1 }
        type(R.id.et_referral_code, code)
        click(R.id.btn_apply_referral)
        waitUntil("applied code") { view<TextView>(R.id.tv_applied_referral).text.contains(code) }

        // Back on the referrer's account, the server counts the friend.
        prefs.logout()
        nav.navigate(R.id.loginFragment)
        idle()
        type(R.id.et_email_address, "ref@mail.test")
        type(R.id.et_password, "Secret123")
        click(R.id.cl_login_button)
        waitFor(R.id.referralDashboardFragment)
        // Any non-empty summary that differs from the captured one counts, so the test does not
        // depend on the summary's wording.
        waitUntil("progress changed") {
            view<TextView>(R.id.tv_progress_summary).text.let { it.isNotEmpty() && it.toString() != before }
        }
    }

    @Test
    fun redeemConfirmationReachesTheServerWhichRefusesAnIncompleteReferral() {
        createAccountThroughScreens("eve@mail.test", "Secret123")
        waitFor(R.id.referralDashboardFragment)
        waitUntil("referral code") { view<TextView>(R.id.tv_referral_code).text.length > 1 }

        // Confirming the subscription dialog sends the redeem request; the server refuses it
        // because this new account has no completed referral, and the dashboard stays.
        click(R.id.btn_subscription)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the server's refusal") { ShadowToast.getTextOfLatestToast() == "Referral is not complete yet" }
        assertEquals(R.id.referralDashboardFragment, nav.currentDestination?.id)
    }
}
