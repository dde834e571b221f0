package com.mirera.vgep.activity

import app.analytics.AnalyticsTracker
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.g1_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.billing.BillingProvider
import app.billing.BillingProviderImpl
import app.billing.PurchaseCallback
import subscription.SubscriptionItem
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.google.android.material.snackbar.Snackbar
import compat.AdDailyExtensionPolicy
import components.ComponentManager
import crash.CrashReporter
import app.vpn.BillingInfo
import dialogs.DialogManager
import app.ui.handlers.FraudDetectionClickListener
import app.ui.handlers.FraudDetectionStartCoroutine
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import providers.ComponentManagerProvider
import receivers.CollectorBlock
import references.Bridge
import transform.UpdateListTransform
import viewmodel.VpnTimerManager

class FraudDetectionActivity :
    AppCompatActivity(),
    PurchaseCallback,
    ComponentManagerProvider {

    val viewModel: VpnTimerManager by viewModels()
    var viewModelExtras: UpdateListTransform? = null
    @Volatile
    var componentManager: ComponentManager? = null
    val componentLock = Any()
    var injected: Boolean = false

    val logTag = "Acme/FraudDetectionActivity"

    init {
        addOnContextAvailableListener(AdDailyExtensionPolicy(this, 3))
    }

    @Inject
    lateinit var billingProvider: BillingProvider

    @Inject
    lateinit var eventTracker: AnalyticsTracker

    @Inject
    lateinit var preferenceManager: SharedPreferenceManager

    var bigSaleOfferHandler: DialogManager? = null

    lateinit var toolbar: Toolbar
    lateinit var btnToggleMonitoring: Button
    lateinit var monitoringHint: TextView

    // Status UI elements
    lateinit var monitoringCard: CardView
    lateinit var smsPermissionLayout: LinearLayout
    lateinit var smsPermissionIcon: ImageView
    lateinit var smsPermissionText: TextView
    lateinit var notificationPermissionLayout: LinearLayout
    lateinit var notificationPermissionIcon: ImageView
    lateinit var notificationPermissionText: TextView
    lateinit var smsMonitorLayout: LinearLayout
    lateinit var smsMonitorText: TextView
    lateinit var notificationMonitorLayout: LinearLayout
    lateinit var notificationMonitorText: TextView
    val permissionLauncher =
        registerForActivityResult(
            g1_2(3),
        ) { _ ->
            refreshPermissionStatus()
        }

    val subscriptionListener =
        CollectorBlock(this, 2)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = com.bumptech.glide.c_2.j(this, super.defaultViewModelProviderFactory)

    /**
     * Double-checked locking: the field is volatile, so a second thread sees the instance once
     * written, and the lock ensures only one ComponentManager is ever created.
     */
    fun componentManager(): ComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Calls the framework onCreate first; extras are attached only when the application provides
     * components and the transform asks for them.
     */
    fun initOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = application
        if (application is ComponentManagerProvider) {
            viewModelExtras = componentManager().getListTransform()
            val ext = viewModelExtras!!
            if (ext.needsExtras()) {
                ext.extras = defaultViewModelCreationExtras
            }
        }
    }

    /**
     * Clears the creation extras after the framework onDestroy so the transform keeps no reference
     * to this activity's extras.
     */
    fun releaseOnDestroy() {
        super.onDestroy()
        viewModelExtras?.extras = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContentView so the framework onCreate and extras setup happen before
        // any views or the view model are touched.
        initOnCreate(savedInstanceState)
        setContentView(R.layout.activity_fraud_detection)
        enableEdgeToEdge()

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.appBarLayout), com.google.firebase.messaging.q_2(22))

        toolbar = findViewById(R.id.toolbar)
        btnToggleMonitoring = findViewById(R.id.btnToggleMonitoring)
        monitoringHint = findViewById(R.id.tvMonitoringHint)

        monitoringCard = findViewById(R.id.cardMonitoringStatus)
        smsPermissionLayout = findViewById(R.id.llSmsPermissionStatus)
        smsPermissionIcon = findViewById(R.id.ivSmsPermissionIcon)
        smsPermissionText = findViewById(R.id.tvSmsPermissionStatus)
        notificationPermissionLayout = findViewById(R.id.llNotificationPermissionStatus)
        notificationPermissionIcon = findViewById(R.id.ivNotificationPermissionIcon)
        notificationPermissionText = findViewById(R.id.tvNotificationPermissionStatus)
        smsMonitorLayout = findViewById(R.id.llSmsMonitorStatus)
        smsMonitorText = findViewById(R.id.tvSmsMonitorState)
        notificationMonitorLayout = findViewById(R.id.llNotificationMonitorStatus)
        notificationMonitorText = findViewById(R.id.tvNotificationMonitorState)

        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener(FraudDetectionClickListener(this, 1))
        btnToggleMonitoring.setOnClickListener(FraudDetectionClickListener(this, 0))

        // Launched in lifecycleScope, so the coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(block = FraudDetectionStartCoroutine(this))

        // Overwrites the injected preference manager with the shared singleton for this context.
        preferenceManager = SharedPreferenceManager.getInstance(this)

        (billingProvider as BillingProviderImpl).attach(this, false, "")

        try {
            bigSaleOfferHandler =
                DialogManager(
                    this,
                    BillingInfo(
                        (billingProvider as BillingProviderImpl).saleProductId(),
                        (billingProvider as BillingProviderImpl).salePrice(),
                        (billingProvider as BillingProviderImpl).saleDescription(this),
                    ),
                    4,
                )
            // Function references to the big sale dialog button handlers
            bigSaleOfferHandler?.setCallbacks(
                Bridge(0, this, FraudDetectionActivity::class.java, "handleBigSaleOfferDialogOnSubscribeClick", "handleBigSaleOfferDialogOnSubscribeClick()V", 0, 3),
                Bridge(0, this, FraudDetectionActivity::class.java, "handleBigSaleOfferDialogOnViewPlansClick", "handleBigSaleOfferDialogOnViewPlansClick()V", 0, 4),
                Bridge(0, this, FraudDetectionActivity::class.java, "handleBigSaleOfferDialogOnCancelClick", "handleBigSaleOfferDialogOnCancelClick()V", 0, 5),
            )
        } catch (e: CancellationException) {
            com.bumptech.glide.f_2.logError(
                this,
                e,
            )
            // Cancellation is logged and then rethrown so coroutine cancellation still propagates;
            // other exceptions are logged and recorded but leave the activity running without a
            // sale dialog handler.
            throw e
        } catch (e: Exception) {
            com.bumptech.glide.f_2.logError(
                this,
                e,
            )
            try {
                // A failure in the crash reporter itself is ignored so that reporting can never
                // crash onCreate.
                CrashReporter.getInstance().recordException(e)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onResume() {
        // Registered in onResume and removed in onPause, so state broadcasts reach this screen
        // only while it is in the foreground.
        super.onResume()
        // Listen for monitoring state changes.
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(
                subscriptionListener,
                IntentFilter("com.mirera.vgep.action.URL_INSPECTOR_MONITORING_STATE_CHANGED"),
            )

        // Permissions are refreshed before the view model state so the re-registration check below
        // sees current grants.
        refreshPermissionStatus()
        viewModel.refreshState()

        // Re-register the SMS receiver if monitoring is on but the receiver is not registered.
        val vm = viewModel
        val current = vm.mutableUiState.value
        // Fires only when monitoring is on and the view model has no live SMS receiver, so a
        // resume after a receiver was dropped restores it without registering a second copy on
        // every resume.
        if (current.isMonitoringActive && !vm.smsReceiverRegistered) {
            // Without RECEIVE_SMS the receiver is not registered and the flag stays false, so SMS
            // monitoring is reported inactive below while notification monitoring can still be
            // active.
            if (current.smsGranted) {
                val ifilter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
                registerReceiver(vm.smsReceiver, ifilter)
                vm.smsReceiverRegistered = true
                android.util.Log.d("FraudDetectionVM", "SMS BroadcastReceiver re-registered after resume")
            }
            // Written from the snapshot read before registration, so SMS monitoring is true only
            // when permission is held and registration succeeded here or earlier.
            vm.mutableUiState.value =
                current.copy(
                    isSmsMonitoringActive = current.smsGranted && vm.smsReceiverRegistered,
                    isNotificationMonitoringActive = current.notificationListenerGranted,
                )
        }
    }

    override fun onPause() {
        // Stop listening for monitoring state changes
        LocalBroadcastManager.getInstance(this).unregisterReceiver(subscriptionListener)
        // Unregisters before calling super so no broadcast is delivered while the activity is
        // pausing.
        super.onPause()
    }

    fun refreshPermissionStatus() {
        val smsGranted =
            ContextCompat.checkSelfPermission(this, "android.permission.RECEIVE_SMS") ==
                0
        val notifGranted =
            run {
                val flat =
                    Settings.Secure.getString(
                        contentResolver,
                        "enabled_notification_listeners",
                    )
                // The secure setting holds the enabled listener components as one flattened
                // string, so this is a case-sensitive substring match on the package name, and a
                // missing setting counts as not granted.
                flat != null && flat.contains(packageName, false)
            }

        val currentState = viewModel.mutableUiState.value

        // Both monitor flags are recomputed from the current permissions on every refresh, so a
        // permission revoked in system settings turns the matching monitor off even while
        // monitoring stays enabled.
        viewModel.mutableUiState.value =
            currentState.copy(
                smsGranted = smsGranted,
                notificationListenerGranted = notifGranted,
                isSmsMonitoringActive = currentState.isMonitoringActive && smsGranted,
                isNotificationMonitoringActive = currentState.isMonitoringActive && notifGranted,
            )
    }

    fun showSnackbar(message: String) {
        try {
            val root = findViewById<View>(android.R.id.content)
            Snackbar
                .make(root, message, 0)
                .show()
        } catch (e: Exception) {
            // A missing content view or failed snackbar is only logged, so a message can be lost
            // without surfacing an error.
            com.bumptech.glide.f_2.logDebug(this, logTag + " snackbar exception: " + e.message)
        }
    }

    // Handles the monitoring toggle; asks for notification listener access first if it is missing.
    fun onMonitoringToggleClicked() {
        refreshPermissionStatus()
        val current = viewModel.uiState.value
        // Reads the state just written by refreshPermissionStatus, so the check uses live
        // permissions rather than whatever was cached at the last resume.
        if (!current.notificationListenerGranted) {
            android.widget.Toast
                .makeText(
                    this,
                    getString(R.string.url_inspector_notification_listener_hint),
                    android.widget.Toast.LENGTH_LONG,
                ).show()
            startActivity(
                android.content
                    .Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
            )
            // Settings is opened for listener access, yet monitoring is still toggled when SMS
            // permission alone is held, so the SMS side can start before the user returns.
            if (current.smsGranted) viewModel.toggleMonitoring(this)
            return
        }
        viewModel.toggleMonitoring(this)
    }

    fun updateMonitoringStatusView(
        layout: LinearLayout,
        text: TextView,
        isActive: Boolean,
    ) {
        if (isActive) {
            layout.setBackgroundResource(R.drawable.bg_monitoring_active)
            text.text = getString(R.string.url_inspector_monitor_active)
            text.setTextColor(ContextCompat.getColor(this, R.color.warpstone_glow))
        } else {
            layout.setBackgroundResource(R.drawable.bg_monitoring_inactive)
            text.text = getString(R.string.url_inspector_monitor_inactive)
            text.setTextColor(ContextCompat.getColor(this, R.color.gray_500))
        }
    }

    fun updatePermissionStatusView(
        layout: LinearLayout,
        icon: ImageView,
        text: TextView,
        isGranted: Boolean,
    ) {
        if (isGranted) {
            layout.setBackgroundResource(R.drawable.bg_status_granted)
            icon.setImageResource(R.drawable.ic_check_circle)
            text.text = getString(R.string.url_inspector_status_granted)
            text.setTextColor(ContextCompat.getColor(this, R.color.warpstone_glow))
        } else {
            layout.setBackgroundResource(R.drawable.bg_status_denied)
            icon.setImageResource(R.drawable.ic_warning_circle)
            text.text = getString(R.string.url_inspector_status_not_granted)
            text.setTextColor(ContextCompat.getColor(this, R.color.fiery_garnet))
        }
    }

    override fun onPurchaseCompleted() {
        val msg = getString(R.string.subscription_activated_long)
        showSnackbar(msg)
        (billingProvider as BillingProviderImpl).refreshPurchases()
    }

    override fun onActiveSubscription(subscribedProducts: List<SubscriptionItem>) {
    }

    override fun onProductsFetched(products: List<SubscriptionItem>) {
    }

    override fun onError(exception: Exception) {
        // Don't show error to user if it's just an acknowledgment-related callback error
        if (exception.message?.contains("Purchase acknowledgement") == true) {
            return
        }

        // For other errors, show the failure message
        val errorMessage =
            getString(
                R.string.failed_to_process_purchase_message,
                exception.message,
            )
        showSnackbar(errorMessage)
    }

    override fun dismissLoading() = Unit

    override fun showLoading() = Unit

    /**
     * Only releaseOnDestroy calls the framework onDestroy; dialogs are dismissed afterwards and
     * the handler cleared so it holds no reference to this activity.
     */
    override fun onDestroy() {
        releaseOnDestroy()
        bigSaleOfferHandler?.dismissAllDialogs()
        bigSaleOfferHandler = null
    }

    companion object {
        const val MODE_DEFAULT = 0
    }
}
