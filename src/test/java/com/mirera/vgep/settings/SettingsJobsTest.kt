/*
 * Robolectric tests of the settings tab: each row's target screen, the kill switch, language
 * choice, FAQ search, ad blocker and IP info page. settingsTab builds MainActivity, switches to
 * settings and returns the nav controller, storing the activity that click and the assertions use,
 * so every test calls it first. Subscription state is set through the shared preference manager
 * before the activity starts; restore clears it and the app language and puts back the default
 * locale, because both live for the whole process. The free-user tests check that the upgrade or
 * big-sale dialog opens SubscriptionActivity with a "from" extra naming the screen.
 */
package com.mirera.vgep.settings

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.SearchView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.SubscriptionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

/** Jobs J16-J20 of the settings tab, reached from MainActivity's navigation as the app does. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * Captured when the test instance is made, before any test changes the default locale.
     */
    private val defaultLocale = Locale.getDefault()

    @org.junit.Before
    fun deviceHasAnId() {
        // A device always has an ANDROID_ID (the linked-devices row reads it); Robolectric's has none.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The value only needs to be present.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    @After
    fun restore() {
        Locale.setDefault(defaultLocale)
        // The preference manager is a process singleton: leave no subscription to the next test.
        SharedPreferenceManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setIsSubscriptionActive(false)
        // Clearing the saved language keeps the Urdu choice from one test out of the next activity
        // start.
        SharedPreferenceManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).appLanguage = null
    }

    /**
     * Set by settingsTab; calling click before it throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun settingsTab(): NavController {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        idle()
        return (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    private fun click(id: Int) {
        // requireViewById throws if the current screen has no such view; the idle runs the click's
        // navigation.
        activity.requireViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun eachRowOfTheHubOpensItsScreen() {
        // Pairs of settings row and the nav destination its click opens.
        val rows = listOf(
            R.id.clMenuKillSwitch to R.id.killSwitchFragment,
            R.id.clMenuAdBlocker to R.id.adBlockerFragment,
            R.id.clMenuLanguageSettings to R.id.languageSettingsFragment,
            R.id.clFaqContainer to R.id.faqFragment,
            R.id.clHowToUseContainer to R.id.howToUseFragment,
            R.id.clTroubleShootContainer to R.id.troubleShootFragment,
            R.id.clWhatIsMyIpContainer to R.id.ipInfoFragment,
            R.id.clMenuQrCode to R.id.qrScannerDeviceLinkingFragment,
        )
        val nav = settingsTab()
        // popBackStack brings the controller back to settings after each row, so the assert at the
        // top of the loop checks each row starts from the hub.
        for ((row, screen) in rows) {
            assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
            click(row)
            assertEquals(screen, nav.currentDestination?.id)
            nav.popBackStack()
            idle()
        }
        // Fraud detection is checked separately because it starts an activity rather than a nav
        // destination.
        click(R.id.clMenuFraudDetection)
        assertEquals("com.mirera.vgep.activity.FraudDetectionActivity",
            shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun killSwitchForASubscriberOpensTheDetailsAndTheVpnSettings() {
        // Set before the activity is built, so the settings screens see a subscriber from the
        // start.
        SharedPreferenceManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setIsSubscriptionActive(true)
        val nav = settingsTab()
        click(R.id.clMenuKillSwitch)
        click(R.id.btnEnableKillSwitch)
        assertEquals(R.id.killSwitchDetailsFragment, nav.currentDestination?.id)
        click(R.id.btn_open_settings)
        val opened = shadowOf(activity).nextStartedActivity
        // Either VPN settings action string is accepted; the failure message shows the action that
        // was actually sent.
        assertTrue(opened.action, opened.action in setOf("android.net.vpn.SETTINGS", Settings.ACTION_VPN_SETTINGS))
    }

    @Test
    fun aLanguageChoiceIsSavedAndApplied() {
        val nav = settingsTab()
        click(R.id.clMenuLanguageSettings)
        assertEquals(R.id.languageSettingsFragment, nav.currentDestination?.id)
        val list = activity.requireViewById<RecyclerView>(R.id.rv_language_settings_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Rows are found by the language's own name; first throws NoSuchElementException if no
        // bound row shows it.
        val urdu = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.requireViewById<TextView>(R.id.tvLanguageName).text == "اردو" }
        urdu.performClick()
        idle()
        // The choice is saved, set as the default locale and applied to the activity's
        // configuration.
        assertEquals("ur", SharedPreferenceManager.getInstance(activity).appLanguage)
        assertEquals("ur", Locale.getDefault().language)
        assertEquals("ur", activity.resources.configuration.locales[0].language)

        // A new start, the process back in the device's language: the new main screen is in Urdu.
        Locale.setDefault(defaultLocale)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        app.resources.updateConfiguration(Configuration(app.resources.configuration).apply { setLocale(defaultLocale) }, app.resources.displayMetrics)
        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("ur", restarted.resources.configuration.locales[0].language)
    }

    @Test
    fun faqSearchFiltersAndShowsTheNoResultText() {
        settingsTab()
        click(R.id.clFaqContainer)
        val list = activity.requireViewById<RecyclerView>(R.id.faqRecyclerView)
        // The FAQ holds 15 questions before any search.
        assertEquals(15, list.adapter!!.itemCount)
        val search = activity.requireViewById<SearchView>(R.id.searchView)
        val first = activity.getString(R.string.faq_question_1)
        search.setQuery(first, false)
        idle()
        // Searching the first question's own text must narrow the list without emptying it: 1 to
        // 14 items.
        assertTrue(list.adapter!!.itemCount in 1..14)
        // INVISIBLE is counted as GONE, so either hidden state passes.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.tvSearchQueryNoResultsFound).visibility.let { if (it == View.INVISIBLE) View.GONE else it })
        search.setQuery("zzqq-no-such-question", false)
        idle()
        // A query matching no question empties the list and shows the no-result text.
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.tvSearchQueryNoResultsFound).visibility)
    }

    @Test
    fun aSubscriberTurnsTheAdBlockerOnAndPicksACategory() {
        val prefs = SharedPreferenceManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
        prefs.setIsSubscriptionActive(true)
        settingsTab()
        click(R.id.clMenuAdBlocker)
        click(R.id.switchAdBlocker)
        click(R.id.clAdBlockerUnifiedHostsMalware)
        assertTrue(prefs.getAdBlockerEnabled())
        // Picking the unified hosts malware row saves the category "adblock" and checks its radio
        // button.
        assertEquals("adblock", prefs.getAdBlockerSelectedCategory())
        assertTrue(activity.requireViewById<android.widget.RadioButton>(R.id.rbUnifiedHostsMalware).isChecked)
    }

    @Test
    fun aFreeUsersAdBlockerSwitchOffersTheUpgradeAndOpensThePaywall() {
        val nav = settingsTab()
        click(R.id.clMenuAdBlocker)
        click(R.id.switchAdBlocker)
        // No subscription: the switch stays off and the upgrade dialog shows.
        assertFalse(activity.requireViewById<android.widget.CompoundButton>(R.id.switchAdBlocker).isChecked)
        // getLatestAlertDialog returns the alert dialog most recently created, which here is the
        // one the switch tap opened.
        val upgrade = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(upgrade.isShowing)
        upgrade.requireViewById<View>(R.id.cl_premium_button).performClick()
        idle()
        assertFalse(upgrade.isShowing)
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, paywall.component?.className)
        // The "from" extra names the screen that sent the user to the paywall.
        assertEquals("AD BLOCKER SCREEN", paywall.getStringExtra("from"))
        // The paywall opens as a separate activity, so the nav destination stays on the ad blocker
        // screen.
        assertEquals(R.id.adBlockerFragment, nav.currentDestination?.id)
    }

    @Test
    fun killSwitchForAFreeUserOffersTheBigSaleAndOpensThePaywall() {
        val nav = settingsTab()
        click(R.id.clMenuKillSwitch)
        click(R.id.btnEnableKillSwitch)
        // No subscription: the screen stays and the big-sale offer shows instead of the details.
        assertEquals(R.id.killSwitchFragment, nav.currentDestination?.id)
        val offer = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(offer.isShowing)
        offer.requireViewById<View>(R.id.card_view_plans_button).performClick()
        idle()
        assertFalse(offer.isShowing)
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, paywall.component?.className)
        // Same check as the ad blocker case, with this screen's own "from" value.
        assertEquals("KILL SWITCH SCREEN", paywall.getStringExtra("from"))
        assertEquals(R.id.killSwitchFragment, nav.currentDestination?.id)
    }

    @Test
    fun ipInfoShowsTheWhatIsMyIpPage() {
        val nav = settingsTab()
        click(R.id.clWhatIsMyIpContainer)
        assertEquals(R.id.ipInfoFragment, nav.currentDestination?.id)
        val page = activity.requireViewById<WebView>(R.id.wvWebsite)
        // lastLoadedUrl is the last URL passed to the WebView's loadUrl.
        assertEquals("https://ipaddress.my/", shadowOf(page).lastLoadedUrl)
        assertTrue(page.settings.javaScriptEnabled)
    }

}
