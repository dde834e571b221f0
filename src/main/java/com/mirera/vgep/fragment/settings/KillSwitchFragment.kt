/*
 * Shows the kill switch settings screen and allows enabling the kill switch only when a
 * subscription is active. onCreateView binds the layout, then sets up the preference manager, the
 * billing connection, the offer dialog manager and the click listeners, in that order. The order
 * matters because the click handlers read the preference manager and the offer popup uses the
 * dialog manager. Non-subscribers who tap enable see the big sale dialog. Its accept, view-plans
 * and dismiss callbacks come back here to start a purchase, open the subscription activity or just
 * log the tap. Purchase results arrive through PurchaseCallback and show as snackbars only while
 * the fragment is added and visible.
 */
package com.mirera.vgep.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController

import app.analytics.AnalyticsTracker
import app.billing.BillingProvider
import app.billing.BillingProviderImpl
import app.billing.PurchaseCallback
import app.ui.binding.KillSwitchHolder
import app.vpn.BillingInfo
import app.vpn.DialogManager

import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.util.safeReturn
import com.bumptech.glide.f_2
import com.mirera.vgep.Application

import io.startAnnualUpgradePurchase
import subscription.SubscriptionItem
import crash.CrashReporter
import com.google.android.material.snackbar.Snackbar
import events.EventLogger

import java.util.concurrent.CancellationException
import javax.inject.Inject

class KillSwitchFragment : Hilt_KillSwitchFragment(), PurchaseCallback {

    @Inject
    lateinit var billingProvider: BillingProvider
    private var dialogManager: DialogManager? = null

    private val TAG = "Sampleco/KillSwitchFragment"

    @Inject
    lateinit var logAnalytics: AnalyticsTracker
    private var binding: KillSwitchHolder? = null

    private lateinit var sharedPreferenceManager: SharedPreferenceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is set to null in onDestroyView, so it is valid only from here until then;
        // the non-null assertion on return depends on this assignment.
        binding = KillSwitchHolder.bind(inflater.inflate(R.layout.fragment_kill_switch, container, false))
        // Must run before initializeClickListener, whose handlers read the lateinit manager; it
        // falls back to the application instance when the fragment has no context.
        initializeSharedPreferenceManager()
        // Registers this fragment as the purchase callback; the cast requires the injected
        // provider to be a BillingProviderImpl.
        initializeInAppBilling()
        // Must exist before any tap reaches showBigSaleOfferPopup; if setup fails or there is no
        // activity, dialogManager stays null and the popup does nothing.
        initializeDialogManager()
        initializeClickListener()

        // track kill switch screen view
        EventLogger.logAnalyticEvent("screen", "Displayed", logAnalytics, "kill_switch_viewed")

        return binding!!.root
    }

    private fun initializeInAppBilling() {
        (billingProvider as BillingProviderImpl).startConnection(this, false, "")
    }

    private fun initializeClickListener() {
        binding?.button?.setOnClickListener {
            f_2.performHapticClick(it)

            // track enable button tap
            EventLogger.logAnalyticEvent(
                "button",
                "Enable Kill Switch",
                logAnalytics,
                "kill_switch_enable"
            )

            // Subscription state is read from stored preferences at tap time, not cached when the
            // view is created.
            if (sharedPreferenceManager.isSubscriptionActive) {
                setEnabledKillSwitch()

            } else {
                showBigSaleOfferPopup()
            }
        }

        // filterImage serves as this screen's back control.
        binding?.filterImage?.setOnClickListener {
            handleBackClick(it)
        }

        // Opens the subscription screen directly, without showing the offer dialog.
        binding?.iconImage?.setOnClickListener {
            f_2.performHapticClick(it)
            navigateToSubscriptionScreen()
        }
    }

    private fun initializeSharedPreferenceManager() {
        sharedPreferenceManager = SharedPreferenceManager.getInstance(context ?: Application.instance)
    }

    private fun handleBackClick(view: View) {
        f_2.performHapticClick(view)
        findNavController().navigateUp()
    }

    private fun initializeDialogManager() {
        try {
            activity?.let {
                createDialogManager(activity = it)
                dialogManager?.setCallbacks(
                    onAccept = ::handleBigSaleOfferDialogOnSubscribeClick,
                    onDecline = ::handleBigSaleOfferDialogOnViewPlansClick,
                    onDismissCallback = ::handleBigSaleOfferDialogOnCancelClick)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the generic handler below does not swallow it.
            f_2.logError(this, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(this, e)
            try {
                // Failures in crash reporting are ignored, so this setup never throws out of
                // onCreateView.
                CrashReporter.getInstance().recordException(e)
            } catch (nestedException: Exception) {
                // Ignore
            }
        }
    }

    // Builds the dialog manager with the offer texts from the billing provider
    private fun createDialogManager(activity: FragmentActivity) {
        // Prices and description are read once, when the dialog manager is built, and any missing
        // value becomes an empty string.
        val billingInfo = BillingInfo(
            (billingProvider as BillingProviderImpl?)?.getOfferPrice() ?: "",
            (billingProvider as BillingProviderImpl?)?.getOriginalPrice() ?: "",
            (billingProvider as BillingProviderImpl?)?.getOfferDescription(requireContext()) ?: ""
        )
        dialogManager = DialogManager(activity, billingInfo)
    }

    private fun showBigSaleOfferPopup() {
        dialogManager?.showBigSaleDialog()
    }

    /**
     * Accept callback of the big sale dialog, wired in initializeDialogManager.
     */
    fun handleBigSaleOfferDialogOnSubscribeClick() {
        f_2.logDebug(this, "$TAG handleBigSaleOfferDialogOnSubscribeClick")

        // track subscribe tap from the big sale dialog
        EventLogger.logAnalyticEvent(
            "button",
            "subscribe",
            logAnalytics,
            "big_sale_dialog"
        )

        handleBumperOfferClick()
    }

    fun handleBigSaleOfferDialogOnCancelClick() {
        f_2.logDebug(this, "$TAG handleBigSaleOfferDialogOnCancelClick")

        // track cancel tap
        EventLogger.logAnalyticEvent(
            "button",
            "cancel",
            logAnalytics,
            "big_sale_dialog"
        )
    }

    /**
     * Decline callback of the big sale dialog; it sends the user to the plans screen instead of
     * starting a purchase.
     */
    fun handleBigSaleOfferDialogOnViewPlansClick() {
        f_2.logDebug(this, "$TAG handleBigSaleOfferDialogOnViewPlansClick")

        // track view plans tap — navigating to subscription screen
        EventLogger.logAnalyticEvent(
            "button",
            "view plans",
            logAnalytics,
            "big_sale_dialog"
        )

        navigateToSubscriptionScreen()
    }

    fun noneActiveSubscription() {
        // Not handling this for this fragment.
    }

    override fun onActiveSubscription(subscribedProducts: List<SubscriptionItem>) {
        // Not handling this for this fragment.
    }

    override fun showLoading() {
        // not using it
    }

    override fun dismissLoading() {
        // not using it
    }

    private fun navigateToSubscriptionScreen() {
        // If the fragment is detached, the tap is ignored.
        activity?.let {
            val intent = Intent(it, SubscriptionActivity::class.java)
            val bundle = Bundle().apply {
                // Tags the launch with the originating screen under the "from" key.
                putString("from", "KILL SWITCH SCREEN")
            }
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun setEnabledKillSwitch() {
        // Reached only for subscribers; it navigates by destination id rather than through the
        // action in KillSwitchFragmentDirections.
        findNavController().navigate(R.id.killSwitchDetailsFragment)
    }

    override fun onPurchaseCompleted() {
        // Billing callbacks can arrive after the view is gone; this check keeps getString and the
        // snackbar off a detached fragment and also skips the subscription refresh in that case.
        if (isAdded && isVisible) {
            val message = getString(R.string.subscription_activated_long)
            showSnackbar(message)
            (billingProvider as BillingProviderImpl).refreshSubscriptions()
        }
    }

    /**
     * A null message still shows the snackbar, because the safe call gives null and null != true
     * holds.
     */
    override fun onError(exception: Exception) {
        // Acknowledgement failures get no snackbar
        if (isAdded && isVisible && exception.message?.contains("Purchase acknowledgement") != true) {
            val message = getString(R.string.failed_to_process_purchase_message, exception.message)
            showSnackbar(message)
        }
    }

    override fun onProductsFetched(products: List<SubscriptionItem>) {
        // Products fetched, no additional action needed for this fragment
    }

    private fun handleBumperOfferClick() {
        try {
            // Non-subscribers get the monthly trial purchase; subscribers whose stored product id
            // is "monthly_subscription_plan" get the annual upgrade.
            if (!sharedPreferenceManager.isSubscriptionActive) {
                (billingProvider as BillingProviderImpl).startMonthlyFreshTrialPurchase(requireActivity())
            } else {
                val currentPlanId = sharedPreferenceManager.activeSubscriptionProductId
                if (currentPlanId == "monthly_subscription_plan") {
                    startAnnualUpgradePurchase(billingProvider, requireActivity())
                } else {
                    billingProvider
                }
            }
        } catch (e: Exception) {
            // Any failure while starting the purchase, including requireActivity on a detached
            // fragment, shows a snackbar and logs a subscription_error event tagged as a bumper
            // offer.
            val message = getString(R.string.failed_to_start_purchase, e.message ?: "")
            showSnackbar(message)

            val params = android.os.Bundle().apply {
                putString("error_message", e.message)
                putString("error_type", "start_purchase_failed")
                putString("offer_type", "bumper")
            }
            logAnalytics.logDefault("subscription_error", params)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not hold on to the destroyed view hierarchy.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dialogs are dismissed in onDestroy, not onDestroyView, so the dialog manager outlives
        // individual views of this fragment.
        dialogManager?.dismissAllDialogs()
        dialogManager = null
    }

    private fun showSnackbar(message: CharSequence) {
        try {
            // Falls back to the binding's root when requireView fails; if the binding is also
            // null, the exception is caught below and only logged.
            val rootView = safeReturn { requireView() } ?: binding!!.root
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            f_2.logDebug(this, " snack bar exception: ${e.message}")
        }
    }
}
