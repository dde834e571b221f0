/*
 * Opens the manage-subscription screen the way a user does, from the settings tab's row, and
 * checks what it shows when paid and when unpaid. The paid state is set in two places the screen
 * reads: the product cache of the injected InAppBillingSubscriptionManager and the shared
 * preferences. A purchase is then pushed through BillingProviderImpl.updatePurchases. The screen's
 * view binding is private, so binding reads it by reflection.
 */
package com.mirera.vgep.subscription

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.billing.BillingProviderImpl
import app.billing2.InAppBillingSubscriptionManager
import app.billing2.LocalSubscriptionProduct
import com.android.billingclient.api.Purchase
import com.mirera.domain.model.SubscriptionStatus
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.GuideActivity
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.ManageSubscriptionActivity
import com.mirera.vgep.databinding.ActivityManageSubscriptionBinding
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job J37: manage subscription, reached from the settings row. */
@RunWith(RobolectricTestRunner::class)
class ManageSubscriptionJobsTest {

    /**
     * Runs every posted main-looper task, so clicks, navigation and started activities settle
     * before the next step reads them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Leaves no paid state behind for later tests that share the preferences singleton. */
    @After
    @Before
    fun unpaidPreferences() {
        // The preferences singleton (SharedPreferenceManager.getInstance) outlives a test's
        // Application, so the state this test starts from is set here.
        (RuntimeEnvironment.getApplication() as Application).sharedPreferenceManager.run {
            // Status, active flag and product id are all reset, so the screen finds no paid plan
            // at all.
            setSubscriptionStatus(SubscriptionStatus.NONE)
            setIsSubscriptionActive(false)
            activeSubscriptionProductId = ""
        }
    }

    private fun openFromSettings(): ManageSubscriptionActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        idle()
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
        // In Robolectric the click only records the intent. The screen is then built from that
        // intent, so any extras the settings row adds reach it.
        main.findViewById<View>(R.id.clMenuManageSubscription)!!.performClick()
        idle()
        // nextStartedActivity also removes the intent from the shadow's queue, so it is read once.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ManageSubscriptionActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ManageSubscriptionActivity::class.java, intent).setup().get()
        idle()
        return screen
    }

    private fun binding(screen: ManageSubscriptionActivity) =
        ManageSubscriptionActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }
            .get(screen) as ActivityManageSubscriptionBinding

    @Test
    fun aPaidPlanSetByTheTestIsShownWithItsPriceAndPeriod() {
        val app = RuntimeEnvironment.getApplication() as Application
        // Both casts assume the app's generated component and the provided manager have these
        // concrete types; otherwise a ClassCastException is thrown.
        val component = app.generatedComponent() as app.injection.AppComponent
        val manager = component.inAppBillingSubscriptionManagerProvider.get() as InAppBillingSubscriptionManager
        // The plan as Play's product details cache it, then the test's own purchase of it.
        manager.productInfoCache["yearly_subscription_plan"] = LocalSubscriptionProduct(
            "yearly_subscription_plan", "Yearly plan", "One year of premium", "$29.99", null, "USD", null,
            "P1Y", emptyList<String>(), "token-offer", false, null, null, emptyList<String>())
        val prefs = app.sharedPreferenceManager
        prefs.setSubscriptionStatus(SubscriptionStatus.ACTIVE)
        prefs.setIsSubscriptionActive(true)
        prefs.activeSubscriptionProductId = "yearly_subscription_plan"

        // The preferences are set before the screen opens, so it starts from the paid state.
        val screen = openFromSettings()
        val b = binding(screen)
        // No store answers: the screen first shows no plan.
        assertEquals(View.VISIBLE, b.clNoneActiveSubscriptionContainer.visibility)

        val purchase = Purchase(
            """{"productId":"yearly_subscription_plan","purchaseToken":"test-token","purchaseState":0,"autoRenewing":true}""", "sig")
        (screen.billingProvider as BillingProviderImpl).updatePurchases(listOf(purchase))
        idle()

        assertEquals(View.VISIBLE, b.clSubscriptionDetailsContainer.visibility)
        assertEquals("Yearly plan", b.tvSubscriptionName.text.toString())
        assertEquals("$29.99", b.tvPrice.text.toString())
        // The period is shown as the cached string "P1Y" exactly as given, not reformatted.
        assertEquals("P1Y", b.tvBillingPeriod.text.toString())
        assertEquals("Active", b.chipSubscriptionStatus.text.toString())
        assertEquals(View.VISIBLE, b.btnCancelSubscription.visibility)
    }

    @Test
    fun anUnpaidUserIsSentToTheGuideToSubscribe() {
        val screen = openFromSettings()
        val b = binding(screen)
        // With the unpaid preferences set before each test, there is no plan to cancel, so the
        // cancel button is gone.
        assertEquals(View.GONE, b.btnCancelSubscription.visibility)
        b.btnSubscribeNow.performClick()
        // Subscribing sends the user to GuideActivity, not to a store flow on this screen.
        assertEquals(GuideActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
