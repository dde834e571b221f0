/*
 * Robolectric tests that walk from MainActivity's settings tab into the subscription paywall and
 * the fraud detection screen, as a user would. startedFromSettings opens the main screen, switches
 * the bottom navigation to settings, clicks one row and returns the intent that click recorded;
 * each test then builds the target activity from that intent. The paywall test hands plan details
 * to the billing manager through PlanDetailsCallback, using storePlan to build ProductDetails from
 * JSON, and then checks the plan cards, the picked plan and the logged subscribe event. The fraud
 * test grants SMS and notification access before the screen starts, then toggles monitoring twice.
 */
package com.mirera.vgep.paywall

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.billing2.InAppBillingSubscriptionManager
import app.query.PlanDetailsCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.google.firebase.analytics.FirebaseAnalytics
import app.injection.AppComponent
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.FraudDetectionActivity
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs J36 (paywall) and J38 (fraud detection), reached from the settings tab as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
class PaywallJobsTest {

    /**
     * Runs every task queued on the paused main looper, so clicks, navigation and posted work
     * finish before the next assert; every UI step below is followed by a call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens MainActivity on the settings tab, clicks [rowId] and returns the activity it started. */
    private fun startedFromSettings(rowId: Int): Intent {
        // setup() drives create, start and resume; the idle after it lets the nav host attach its
        // start destination before the tab is switched.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Setting selectedItemId goes through the bottom navigation's selection listener, as a tap
        // would, so the nav controller moves to the settings destination.
        main.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        idle()
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Guards that the row about to be clicked belongs to the settings screen; a failed tab
        // switch stops here rather than at a missing view.
        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
        // The !! fails with a NullPointerException if the current layout has no view with rowId.
        main.findViewById<View>(rowId)!!.performClick()
        idle()
        // The shadow records each startActivity call; nextStartedActivity takes the oldest one
        // recorded, which here is the one the row click made.
        return shadowOf(main).nextStartedActivity
    }

    /** A Play subscription as the store's product details answer holds it, with an optional promo offer tag. */
    private fun storePlan(id: String, name: String, price: String, period: String, promoTag: String? = null): ProductDetails {
        // The promo offer text begins with a comma so it appends as a second entry inside the
        // subscriptionOfferDetails array, after the base offer; with no tag it is empty and the
        // plan has only its base offer. For example, promoTag "discount-30" adds an offer whose
        // offerTags are ["discount-30"].
        val promo = promoTag?.let {
            """,{"basePlanId":"base","offerId":"promo","offerIdToken":"token-promo","offerTags":["$it"],"pricingPhases":[""" +
                """{"priceAmountMicros":1,"priceCurrencyCode":"USD","formattedPrice":"$price","billingPeriod":"$period","recurrenceMode":1}]}"""
        } ?: ""
        // The base offer has no tags and a token built from the id, such as
        // "token-monthly_subscription_plan"; formattedPrice is the text the paywall shows, and
        // billingPeriod uses ISO 8601 periods such as P1M and P1Y.
        val json = """{"productId":"$id","type":"subs","title":"$name (VGEP)","name":"$name","description":"Premium",""" +
            """"subscriptionOfferDetails":[{"basePlanId":"base","offerIdToken":"token-$id","offerTags":[],"pricingPhases":[""" +
            """{"priceAmountMicros":1,"priceCurrencyCode":"USD","formattedPrice":"$price","billingPeriod":"$period","recurrenceMode":1}]}$promo]}"""
        // ProductDetails exposes no public constructor, so reflection calls its String
        // constructor, which parses the JSON; a malformed string makes newInstance throw.
        return ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
    }

    /**
     * Checks the paywall path end to end: the screen opens from settings, lists the two plans the
     * store answers with, preselects the yearly plan, lets the user pick monthly, and logs that
     * plan when subscribe is pressed without activating a subscription.
     */
    @Test
    fun goProOpensThePaywallListsThePlansAndAPickedPlanIsWhatSubscribingStarts() {
        val intent = startedFromSettings(R.id.cardGoProContainerLayoutSettings)
        assertEquals(SubscriptionActivity::class.java.name, intent.component?.className)
        // Building from the started intent keeps whatever extras the settings row put on it.
        val paywall = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        idle()
        // The !! fails the test if the activity's view binding was never inflated.
        val binding = paywall.binding!!
        // A user without a plan gets no manage link.
        assertEquals(View.GONE, binding.manageSubscriptionTextView.visibility)

        // The store's answer to the plan query (no store answers here), handed in as Play hands it.
        val component = (RuntimeEnvironment.getApplication() as Application).generatedComponent() as AppComponent
        // The cast gives the concrete manager class that PlanDetailsCallback takes.
        val manager = component.inAppBillingSubscriptionManagerProvider.get() as InAppBillingSubscriptionManager
        // An OK response with two plans, the yearly one carrying the promo tag "discount-30"; the
        // monthly one has none.
        PlanDetailsCallback(manager, emptyList()).onProductDetailsResponse(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            listOf(storePlan("monthly_subscription_plan", "Monthly plan", "$4.99", "P1M"),
                storePlan("yearly_subscription_plan", "Yearly plan", "$29.99", "P1Y", "discount-30")))
        // Lets the list update that the callback posts reach the adapter.
        idle()
        val list = binding.subscriptionRecyclerView
        // Robolectric does not lay views out on its own; measuring with unspecified specs and
        // laying out in a 1080 by 1920 box makes the RecyclerView bind its cards so getChildAt
        // returns them.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Child i is adapter position i only while every card fits in the laid-out box, which
        // holds for two cards.
        fun card(i: Int) = list.getChildAt(i)
        fun text(i: Int, id: Int) = card(i).requireViewById<TextView>(id).text.toString()
        assertEquals(2, list.childCount)
        // The monthly card's tag reads "Popular" and the yearly card's "Save 30%", the one with
        // the "discount-30" offer.
        assertEquals(listOf("Monthly", "$4.99", "Popular"), listOf(text(0, R.id.title_text), text(0, R.id.price_text), text(0, R.id.item_tag_text)))
        assertEquals(listOf("Yearly", "$29.99", "Save 30%"), listOf(text(1, R.id.title_text), text(1, R.id.price_text), text(1, R.id.item_tag_text)))
        // The yearly plan is picked until the user picks another.
        assertEquals("Yearly plan · $29.99", binding.titleText.text.toString())

        // Clicking the first card's button picks the monthly plan.
        card(0).requireViewById<View>(R.id.subscription_button).performClick()
        idle()
        // Lays the list out again so the cards rebound after the pick show the new selection.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("Monthly plan · $4.99", binding.titleText.text.toString())
        // The picked card's tag text turns white.
        assertEquals(Color.WHITE, card(0).requireViewById<TextView>(R.id.item_tag_text).currentTextColor)

        binding.subscribeCard.performClick()
        idle()
        // Takes the newest logged event whose button parameter is "subscribe"; last throws
        // NoSuchElementException if none was logged.
        val sent = FirebaseAnalytics.getInstance(paywall).loggedEvents.last { it.getString("button") == "subscribe" }
        assertEquals("monthly_subscription_plan", sent.getString("plan"))
        val prefs = (RuntimeEnvironment.getApplication() as Application).sharedPreferenceManager
        // Pressing subscribe only starts the purchase; with no purchase completed, the
        // subscription flag stays false.
        assertFalse(prefs.getIsSubscriptionActive())
    }

    /**
     * Checks that the fraud detection row opens its activity, that the first toggle sets the
     * monitoring flag and starts a service, and that the second toggle clears the flag.
     */
    @Test
    fun fraudDetectionToggleStartsAndStopsMonitoringAndKeepsTheFlag() {
        val intent = startedFromSettings(R.id.clMenuFraudDetection)
        assertEquals(FraudDetectionActivity::class.java.name, intent.component?.className)

        val app = RuntimeEnvironment.getApplication()
        // SMS permission and the app's notification listener are both in place before the activity
        // is created, so the screen starts with the access it checks for already granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "${app.packageName}/com.mirera.vgep.service.UrlInspectorNotificationService")
        val prefs = (app as Application).sharedPreferenceManager

        val screen = Robolectric.buildActivity(FraudDetectionActivity::class.java, intent).setup().get()
        idle()
        screen.btnToggleMonitoring.performClick()
        idle()
        assertTrue(prefs.isUrlMonitoringActive)
        // A non-null started service shows that turning monitoring on launched a service.
        assertNotNull(shadowOf(app).nextStartedService)

        screen.btnToggleMonitoring.performClick()
        idle()
        assertFalse(prefs.isUrlMonitoringActive)
    }
}
