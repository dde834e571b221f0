/*
 * Runs the paywall around the billing provider. onCreate injects, builds the plan adapter and
 * starts the billing connection; billing then answers through the PurchaseCallback methods, each
 * of which moves onto the UI thread. onProductsFetched stores the plans, fills the adapter and
 * picks a plan, and onActiveSubscription fills the adapter's held plans and toggles the manage
 * link. selectedItem, products and the companion's screenMode are the state these methods share.
 * binding is nulled in onDestroy, so callbacks that arrive late touch no views.
 */
package com.mirera.vgep.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.SubscriptionAdapter
import app.analytics.AnalyticsTracker
import app.billing.BillingProvider
import app.billing.BillingProviderImpl
import app.billing.PurchaseCallback
import app.dispatch.DispatchFunction
import app.ui.handlers.checkSubscription
import app.ui.handlers.updateSubscriptionButton
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import app.injection.ActivityComponent
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import databinding.SubscriptionActivityBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import subscription.SubscriptionItem

/**
 * The paywall: lists the Play plans, follows the forced-free-trial flag for the free-trial box,
 * buys or switches to the selected plan, and links to Play's subscription page for subscribers.
 * Opened with the extra "from" naming the screen that sent the user here.
 */
@AndroidEntryPoint
class SubscriptionActivity : AppCompatActivity(), PurchaseCallback {

    // Injected (ActivityComponent.injectSubscriptionActivity).
    @Inject lateinit var remoteConfigManager: RemoteConfigManager
    @Inject lateinit var analyticsManager: AnalyticsTracker
    @Inject lateinit var billing: BillingProvider
    @Inject lateinit var preferences: SharedPreferenceManager

    var binding: SubscriptionActivityBinding? = null

    /** Set from remote config by SubscriptionStatusCollector. */
    var isForceFreeTrialEnabled = false

    /** The plan picked on this screen; null until the plans arrive. */
    var selectedItem: SubscriptionItem? = null

    /**
     * Replaced as a whole by each onProductsFetched; updatePlanSelection checks a kept pick
     * against it.
     */
    private var products: List<SubscriptionItem> = emptyList()

    /** The plan cards; a pick selects its plan through DispatchFunction 24. */
    lateinit var subscriptionAdapter: SubscriptionAdapter

    /** The picked plan, else the one billing would switch to. */
    val selectedPlan: SubscriptionItem?
        get() = selectedItem ?: billing.selectedSubscription()

    /** The bumper offer is for users who hold no plan. */
    val bumperOfferEnabled: Boolean
        get() = sharedPreferenceManager()?.getIsSubscriptionActive() != true

    fun billingProvider(): BillingProvider = billing

    /** Null until the activity has been injected. */
    fun sharedPreferenceManager(): SharedPreferenceManager? =
        if (::preferences.isInitialized) preferences else null

    override fun onCreate(savedInstanceState: Bundle?) {
        (ActivityComponentManager(this).generatedComponent() as ActivityComponent).injectSubscriptionActivity(this)
        // Injection runs above, before super.onCreate, so the fields are set before anything in
        // onCreate, or any callback it triggers, reads them.
        super.onCreate(savedInstanceState)
        // screenMode lives in the companion, so every instance shares it and the most recently
        // created paywall's value wins; a missing extra stores null.
        screenMode = intent.getStringExtra("from")
        val binding = SubscriptionActivityBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        supportActionBar?.hide()
        // The adapter gets the discount known at this point; onProductsFetched refreshes it once
        // the plans arrive.
        subscriptionAdapter = SubscriptionAdapter(this, billing.getDiscountPercentage(), DispatchFunction(this, 24), billing)
        binding.subscriptionRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.subscriptionRecyclerView.adapter = subscriptionAdapter

        // A missing "from" is logged as an empty string.
        analyticsManager.logEvent("paywall", mapOf("action" to "opened", "from" to (screenMode ?: "")), EventCategory.UI_INTERACTION)
        binding.subscribeCard.setOnClickListener { onSubscribeClicked(it) }
        binding.manageSubscriptionTextView.setOnClickListener { onManageSubscriptionClicked(it) }

        (billingProvider() as BillingProviderImpl).startConnection(this, false, screenMode ?: "")
        remoteConfigManager.isForceFreeTrialEnabled()
        // checkSubscription runs in its own coroutine and is given that launch's scope.
        lifecycleScope.launch { checkSubscription(this@SubscriptionActivity, this) }
        // Uses the flag as stored now; onActiveSubscription calls this again when billing reports
        // the held plans.
        updateSubscriptionUi()
        // The plans (and the subscribe card's state) load once billing has had its moment to connect.
        lifecycleScope.launch { updateSubscriptionButton(this@SubscriptionActivity) }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    /** Asks billing for the plans; they arrive in onProductsFetched. */
    fun loadPlans() {
        billing.fetchSubscriptions()
    }

    /** The manage link is only for users who hold a plan. */
    fun updateSubscriptionUi() {
        val binding = binding ?: return
        // A preference manager that is not yet injected gives null, which counts as not
        // subscribed.
        val subscribed = sharedPreferenceManager()?.getIsSubscriptionActive() == true
        binding.manageSubscriptionTextView.visibility = if (subscribed) View.VISIBLE else View.GONE
    }

    /** Keeps the picked plan if it is still offered, else picks the held plan, the yearly plan or the first. */
    fun updatePlanSelection() {
        val current = selectedItem
        // Matched by productId rather than by object, so a pick survives a refetch that returns
        // new objects with the same id.
        if (current != null && products.any { it.productId == current.productId }) {
            DispatchFunction(this, 24)(current)
            return
        }
        // Fallback order: the plan billing reports as held, then "yearly_subscription_plan", then
        // the first plan. With plans monthly and yearly_subscription_plan and none held, the
        // yearly plan is picked; with no plans the dispatch receives null.
        val held = (billingProvider() as BillingProviderImpl).activeProductId()
        DispatchFunction(this, 24)(
            products.firstOrNull { it.productId == held }
                ?: products.firstOrNull { it.productId == "yearly_subscription_plan" }
                ?: products.firstOrNull()
        )
    }

    fun updatePrices() {
        // Shows only the current pick; while there is no pick, the title is left unchanged.
        showSelectedPlan(listOfNotNull(selectedItem))
    }

    /** Shows the first plan of [plans] with its price in the title. */
    fun showSelectedPlan(plans: List<*>) {
        val plan = plans.firstOrNull() as? SubscriptionItem ?: return
        // Null parts are dropped before joining: a title "Pro" with a price "€4.99" gives "Pro ·
        // €4.99", while a null price leaves just "Pro".
        binding?.titleText?.text = listOfNotNull(plan.title, plan.price).joinToString(" · ")
    }

    fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun onSubscribeClicked(view: View) {
        f_2.performHapticClick(view)
        val plan = selectedPlan
        // Null when neither a pick nor billing's selectedSubscription exists, for example before
        // the plans have arrived.
        if (plan == null) {
            showError(getString(R.string.error_occurred, "no plan"))
            return
        }
        analyticsManager.logEvent("paywall", mapOf("button" to "subscribe", "plan" to plan.productId), EventCategory.UI_INTERACTION)
        billing.startSubscriptionSwitchPurchase(this, plan)
    }

    /** Opens Play's subscriptions page for this app. */
    private fun onManageSubscriptionClicked(view: View) {
        f_2.performHapticClick(view)
        f_2.logDebug(this, "Manage subscription button clicked")
        analyticsManager.logEvent("paywall", mapOf("button" to "manage subscription"), EventCategory.UI_INTERACTION)
        try {
            // The package query names this app, so Play opens this app's subscriptions. Without
            // any app to handle the link, the catch shows an error toast instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=$packageName")))
        } catch (e: ActivityNotFoundException) {
            showError(getString(R.string.error_occurred, e.message))
        }
    }

    override fun showLoading() {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so billing
        // may call from any thread.
        runOnUiThread { binding?.loadingSpinner?.visibility = View.VISIBLE }
    }

    override fun dismissLoading() {
        runOnUiThread { binding?.loadingSpinner?.visibility = View.GONE }
    }

    override fun onPurchaseCompleted() {
        analyticsManager.logEvent("paywall", mapOf("action" to "purchased", "from" to (screenMode ?: "")), EventCategory.UI_INTERACTION)
        // Refreshes the subscribe card after a purchase, the same step that onCreate runs.
        lifecycleScope.launch { updateSubscriptionButton(this@SubscriptionActivity) }
    }

    override fun onProductsFetched(products: List<SubscriptionItem>) {
        runOnUiThread {
            // Stored before updatePlanSelection, which looks the pick up in this list;
            // updatePrices runs after it, so the title follows the new pick.
            this.products = products
            subscriptionAdapter.discountPercent = billing.getDiscountPercentage()
            // Clearing and then adding replaces the content while keeping the adapter's own list
            // objects; notifyDataSetChanged then redraws every card.
            subscriptionAdapter.items.clear()
            subscriptionAdapter.items.addAll(products)
            subscriptionAdapter.notifyDataSetChanged()
            binding?.let {
                it.planImage.visibility = View.VISIBLE
                it.titleText.visibility = View.VISIBLE
                it.featureFlow.visibility = View.VISIBLE
                it.loadingSpinner.visibility = View.GONE
            }
            updatePlanSelection()
            updatePrices()
        }
    }

    override fun onActiveSubscription(subscribedProducts: List<SubscriptionItem>) {
        runOnUiThread {
            // Same replace-in-place pattern for the held plans, followed by a refresh of the
            // manage link's visibility.
            subscriptionAdapter.subscriptions.clear()
            subscriptionAdapter.subscriptions.addAll(subscribedProducts)
            subscriptionAdapter.notifyDataSetChanged()
            updateSubscriptionUi()
        }
    }

    override fun onError(exception: Exception) {
        runOnUiThread { showError(getString(R.string.error_occurred, exception.message)) }
    }

    companion object {
        /** The screen that opened the paywall (the "from" extra); null when the splash forced it. */
        @JvmField var screenMode: String? = null
    }
}
