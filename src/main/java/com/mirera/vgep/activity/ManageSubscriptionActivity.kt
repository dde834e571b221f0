/*
 * Shows the user's current subscription and lets them cancel it or go subscribe. onCreate injects
 * dependencies, builds the edge-to-edge layout and registers this activity as the billing callback
 * before asking the billing provider for subscriptions. The provider answers through
 * onActiveSubscription, which stores the first subscribed item and calls updateSubscriptionUi.
 * That method combines the stored item with the subscription status saved in preferences to pick
 * which containers, texts and cancel button are shown.
 */
package com.mirera.vgep.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.billing.BillingProvider
import app.billing.PurchaseCallback
import app.injection.ActivityComponent
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.SubscriptionStatus
import com.mirera.vgep.R
import com.mirera.vgep.databinding.ActivityManageSubscriptionBinding
import com.mirera.vgep.util.gone
import com.mirera.vgep.util.visible
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.AndroidEntryPoint
import dialogs.ConfirmationDialog
import io.BillingListenerRegistry
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import subscription.SubscriptionItem

@AndroidEntryPoint
class ManageSubscriptionActivity : AppCompatActivity(), PurchaseCallback {

    private lateinit var binding: ActivityManageSubscriptionBinding

    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    @Inject
    lateinit var billingProvider: BillingProvider

    private val tag = ManageSubscriptionActivity::class.java.simpleName

    // Confirmation dialog whose delete action is routed to handleDialogOnDeleteClick
    private var confirmationDialog: ConfirmationDialog? = null

    // Active subscription shown on this screen
    private var selectedSubscription: SubscriptionItem? = null

    companion object{
        const val defaultIndex = 0
        /**
         * Parses a timestamp with milliseconds and a literal trailing Z, then renders it as
         * abbreviated month, day and year in the default locale. Any input that fails to parse,
         * such as the placeholder "-- / --", throws inside parse and is returned unchanged by the
         * catch.
         */
        fun formatDate(dateStr: String): String {
            return try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                val date = inputFormat.parse(dateStr)
                date?.let { outputFormat.format(it) } ?: dateStr
            } catch (e: Exception) {
                dateStr
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        (ActivityComponentManager(this).generatedComponent() as ActivityComponent).injectManageSubscriptionActivity(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityManageSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Apply system bar insets as padding
        val rootView = findViewById<View>(R.id.clRootLayout)!!
        // Pads the root by the system bar insets so content stays clear of the status and
        // navigation bars under edge-to-edge. The insets are returned unconsumed, so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        supportActionBar?.hide()

        // Back button
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.btnCancelSubscription.setOnClickListener {
            confirmationDialog?.show()
        }

        binding.btnSubscribeNow.setOnClickListener {
            startActivity(Intent(this, GuideActivity::class.java))
        }

        // Registration comes before the fetch so that the fetch results can reach this activity's
        // callbacks.
        BillingListenerRegistry.register(billingProvider, this)
        billingProvider.fetchSubscriptions()

        confirmationDialog = ConfirmationDialog(this).also {
            it.onDeleteClick = ::handleDialogOnDeleteClick
        }
    }

    private fun handleDialogOnDeleteClick() {
        confirmationDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onPurchaseCompleted() {
    }

    override fun onProductsFetched(products: List<SubscriptionItem>) {
    }

    override fun onActiveSubscription(subscribedProducts: List<SubscriptionItem>) {
        // Only the first subscribed item is used. An empty list switches the screen to the
        // no-subscription state.
        val subscribedProduct = subscribedProducts.firstOrNull()
        if (subscribedProduct != null) {
            selectedSubscription = subscribedProduct
            updateSubscriptionUi(true)
        } else {
            updateSubscriptionUi(false)
        }
    }

    // Helper to update UI to show subscription data or none
    private fun updateSubscriptionUi(hasActiveSubscription: Boolean) {
        binding.spvLoader.gone()

        if (hasActiveSubscription) {
            binding.clNoneActiveSubscriptionContainer.gone()
            binding.clSubscriptionDetailsContainer.visible()

            // The cancel button is hidden for CANCELED_ACTIVE, NONE and EXPIRED. It is shown for
            // ACTIVE and also when the stored status is null.
            if (sharedPreferenceManager.getSubscriptionStatus() == SubscriptionStatus.CANCELED_ACTIVE || sharedPreferenceManager.getSubscriptionStatus() == SubscriptionStatus.NONE || sharedPreferenceManager.getSubscriptionStatus() == SubscriptionStatus.EXPIRED) {
                binding.btnCancelSubscription.gone()
            } else
            {
                binding.btnCancelSubscription.visible()
            }

        }else{
            binding.clSubscriptionDetailsContainer.gone()
            binding.clNoneActiveSubscriptionContainer.visible()
            binding.btnCancelSubscription.gone()
        }
        // Subscription status chip
        binding.chipSubscriptionStatus.text = sharedPreferenceManager.getSubscriptionStatus()?.name?.let {
            when(sharedPreferenceManager.getSubscriptionStatus()){
                SubscriptionStatus.NONE -> "--- / ---"
                SubscriptionStatus.ACTIVE -> "Active"
                SubscriptionStatus.CANCELED_ACTIVE -> "Canceled"
                SubscriptionStatus.EXPIRED -> "Expired"
            }
        } ?: "--- / ---"

        // Both price fields fall back to an empty string when no subscription has been stored.
        binding.tvTotalPrice.text = selectedSubscription?.price ?: ""
        binding.tvDiscount.text = "-- / --"

        binding.tvSubscriptionName.text = selectedSubscription?.title ?: "-- / --"
        binding.tvPrice.text = selectedSubscription?.price ?: ""
        // With this placeholder input, formatDate's parse fails, so the field shows "-- / --".
        binding.tvStartDate.text = formatDate("-- / --")
        binding.tvExpiryDate.text = "-- / --"
        binding.tvBillingPeriod.text = selectedSubscription?.billingPeriod ?: "-- / --"
    }



    override fun onSupportNavigateUp(): Boolean {
        // Up navigation reuses the back handling. Returning true reports the event as handled.
        onBackPressed()
        return true
    }
}
