/*
 * Displays a fraud-monitoring screen whose permission and monitoring status lives in a view
 * model's state, with one button that starts or stops monitoring. onCreate wires up the views,
 * click handlers, a lifecycle coroutine and the billing sale dialog. onResume and the toggle
 * re-read SMS and notification-listener access and write the results back into the view model
 * state, and onResume also re-registers the SMS receiver when monitoring is on but the receiver is
 * gone. A local broadcast receiver is registered between onResume and onPause, and purchase
 * callbacks report their results through a snackbar.
 */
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
import androidx.activity.result.contract.ActivityResultContracts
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
import app.tasks2.ContextReadyListener
import dagger.hilt.android.internal.managers.ActivityComponentManager
import crash.CrashReporter
import app.vpn.BillingInfo
import app.vpn.DialogManager
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import android.content.Intent
import com.mirera.domain.model.EventCategory
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.ui.handlers.FraudDetectionClickListener
import app.ui.handlers.FraudDetectionStartCoroutine
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import dagger.hilt.internal.GeneratedComponentManager
import app.receiver.DispatchingReceiver
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import app.viewmodel.FraudDetectionViewModel

class FraudDetectionActivity :
    AppCompatActivity(),
    PurchaseCallback,
    GeneratedComponentManager<Any> {

    /**
     * Created lazily on first access through the factory below, so the first read happens in
     * onCreate or later.
     */
    val viewModel: FraudDetectionViewModel by viewModels()
    var viewModelExtras: SavedStateHandleHolder? = null
    /**
     * Volatile so that the unlocked null check in componentManager() sees a manager published by
     * another thread.
     */
    @Volatile
    var componentManager: ActivityComponentManager? = null
    val componentLock = Any()
    var injected: Boolean = false

    val logTag = "Acme/FraudDetectionActivity"

    /**
     * Registered in the constructor so the listener runs when the context becomes available, which
     * is before onCreate's body runs.
     */
    init {
        addOnContextAvailableListener(ContextReadyListener(this, 3))
    }

    @Inject
    lateinit var billingProvider: BillingProvider

    @Inject
    lateinit var eventTracker: AnalyticsTracker

    @Inject
    lateinit var preferenceManager: SharedPreferenceManager

    /**
     * Null when building the dialog failed in onCreate, and again after onDestroy, so every use
     * goes through a safe call.
     */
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
    /**
     * Declared as a field because result launchers must be registered before the activity reaches
     * STARTED. The grant map is ignored, and refreshPermissionStatus reads the real permission and
     * settings values instead.
     */
    val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { _ ->
            refreshPermissionStatus()
        }

    /**
     * Registered with the local broadcast manager in onResume and unregistered in onPause.
     */
    val subscriptionListener =
        DispatchingReceiver(this, 2)

    /**
     * Wraps the default factory with Hilt's activity factory so that viewModels() can build
     * injected view models.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Double-checked locking: the first check skips the lock once a manager exists, and the second
     * check inside the lock stops two threads from each creating one.
     */
    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Runs super.onCreate first. Then, only when the application is a generated component holder,
     * it takes the saved-state holder and gives it this activity's default creation extras if the
     * holder is not yet valid.
     */
    fun initOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = application
        if (application is GeneratedComponentManager<*>) {
            viewModelExtras = componentManager().savedStateHandleHolder
            val ext = viewModelExtras!!
            if (ext.isInvalid) {
                ext.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    /**
     * Called last from onDestroy, and it clears the holder after super.onDestroy.
     */
    fun releaseOnDestroy() {
        super.onDestroy()
        viewModelExtras?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initOnCreate(savedInstanceState)
        setContentView(R.layout.activity_fraud_detection)
        enableEdgeToEdge()

        // Pads only the top of the app bar by the system bar inset, because edge-to-edge drawing
        // places content under the status bar. The insets are returned unconsumed so other views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.appBarLayout)!!) { bar, insets ->
            bar.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            insets
        }

        // Each lookup uses !!, so a missing id in the layout throws here during onCreate.
        toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        btnToggleMonitoring = findViewById<Button>(R.id.btnToggleMonitoring)!!
        monitoringHint = findViewById<TextView>(R.id.tvMonitoringHint)!!

        monitoringCard = findViewById<CardView>(R.id.cardMonitoringStatus)!!
        smsPermissionLayout = findViewById<LinearLayout>(R.id.llSmsPermissionStatus)!!
        smsPermissionIcon = findViewById<ImageView>(R.id.ivSmsPermissionIcon)!!
        smsPermissionText = findViewById<TextView>(R.id.tvSmsPermissionStatus)!!
        notificationPermissionLayout = findViewById<LinearLayout>(R.id.llNotificationPermissionStatus)!!
        notificationPermissionIcon = findViewById<ImageView>(R.id.ivNotificationPermissionIcon)!!
        notificationPermissionText = findViewById<TextView>(R.id.tvNotificationPermissionStatus)!!
        smsMonitorLayout = findViewById<LinearLayout>(R.id.llSmsMonitorStatus)!!
        smsMonitorText = findViewById<TextView>(R.id.tvSmsMonitorState)!!
        notificationMonitorLayout = findViewById<LinearLayout>(R.id.llNotificationMonitorStatus)!!
        notificationMonitorText = findViewById<TextView>(R.id.tvNotificationMonitorState)!!

        setSupportActionBar(toolbar)

        // The navigation icon and the toggle button get the same listener type, told apart by the
        // second argument.
        toolbar.setNavigationOnClickListener(FraudDetectionClickListener(this, 1))
        btnToggleMonitoring.setOnClickListener(FraudDetectionClickListener(this, 0))

        lifecycleScope.launch(block = FraudDetectionStartCoroutine(this))

        // Replaces the injected preference manager with the shared instance.
        preferenceManager = SharedPreferenceManager.getInstance(this)

        (billingProvider as BillingProviderImpl).attach(this, false, "")

        // A failure while building the sale dialog is logged and reported but does not stop
        // onCreate, and the dialog handler then stays null.
        try {
            bigSaleOfferHandler =
                DialogManager(
                    this,
                    BillingInfo(
                        (billingProvider as BillingProviderImpl).saleProductId(),
                        (billingProvider as BillingProviderImpl).salePrice(),
                        (billingProvider as BillingProviderImpl).saleDescription(this),
                    ),
                )
            // Function references to the big sale dialog button handlers
            bigSaleOfferHandler?.setCallbacks(
                ::handleBigSaleOfferDialogOnSubscribeClick,
                ::handleBigSaleOfferDialogOnViewPlansClick,
                ::handleBigSaleOfferDialogOnCancelClick,
            )
        } catch (e: CancellationException) {
            com.bumptech.glide.f_2.logError(
                this,
                e,
            )
            // Rethrown so that cancellation is not swallowed by the general catch below.
            throw e
        } catch (e: Exception) {
            com.bumptech.glide.f_2.logError(
                this,
                e,
            )
            // A failure inside the crash reporter itself is ignored so that onCreate still
            // completes.
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Listen for monitoring state changes.
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(
                subscriptionListener,
                IntentFilter("com.mirera.vgep.action.URL_INSPECTOR_MONITORING_STATE_CHANGED"),
            )

        // Permissions are read again first because the user may have changed them in settings
        // while away. The view model then refreshes monitoring.
        refreshPermissionStatus()
        viewModel.refreshMonitoring()

        // Re-register the SMS receiver if monitoring is on but the receiver is not registered.
        val vm = viewModel
        val current = vm._state.value
        // Example: monitoring is on, the receiver is not registered and SMS is not granted.
        // Nothing is registered, and the state is written with SMS monitoring false and
        // notification monitoring equal to the listener grant. If SMS is granted, the receiver is
        // registered, the flag becomes true and SMS monitoring becomes true.
        if (current.isMonitoringActive && !vm.isReceiverRegistered) {
            if (current.smsGranted) {
                val ifilter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
                registerReceiver(vm.smsBroadcastReceiver, ifilter)
                // Set right away so that onDestroy knows to unregister and later resumes do not
                // register a second time.
                vm.isReceiverRegistered = true
                android.util.Log.d("FraudDetectionVM", "SMS BroadcastReceiver re-registered after resume")
            }
            vm._state.value =
                current.copy(
                    isSmsMonitoringActive = current.smsGranted && vm.isReceiverRegistered,
                    isNotificationMonitoringActive = current.notificationListenerGranted,
                )
        }
    }

    /**
     * Unregistered before super.onPause to balance the registration in onResume, so state-change
     * broadcasts do not reach this screen while it is paused.
     */
    override fun onPause() {
        // Stop listening for monitoring state changes
        LocalBroadcastManager.getInstance(this).unregisterReceiver(subscriptionListener)
        super.onPause()
    }

    /**
     * Writes both grants into state and derives the active flags from them. Example: monitoring
     * on, SMS granted and listener missing gives SMS monitoring true and notification monitoring
     * false. With monitoring off, both flags are false whatever the grants are.
     */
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
                // A case-sensitive substring match on the setting's text, where a null setting
                // counts as no listener enabled.
                flat != null && flat.contains(packageName, false)
            }

        val currentState = viewModel._state.value

        viewModel._state.value =
            currentState.copy(
                smsGranted = smsGranted,
                notificationListenerGranted = notifGranted,
                isSmsMonitoringActive = currentState.isMonitoringActive && smsGranted,
                isNotificationMonitoringActive = currentState.isMonitoringActive && notifGranted,
            )
    }

    /**
     * Any exception, including a missing content view, is logged at debug level instead of being
     * thrown.
     */
    fun showSnackbar(message: String) {
        try {
            val root = findViewById<View>(android.R.id.content)!!
            Snackbar
                .make(root, message, 0)
                .show()
        } catch (e: Exception) {
            com.bumptech.glide.f_2.logDebug(this, logTag + " snackbar exception: " + e.message)
        }
    }

    // Handles the monitoring toggle; asks for notification listener access first if it is missing.
    fun onMonitoringToggleClicked() {
        // Refreshed first so that the decision below uses the current grants rather than stale
        // state.
        refreshPermissionStatus()
        val current = viewModel.stateFlow.value
        // Without listener access, the user is sent to the listener settings. Monitoring is still
        // toggled when SMS is granted; otherwise nothing changes. Example: listener missing, SMS
        // granted and monitoring off opens settings and runs startMonitoring.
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
            if (current.smsGranted) toggleMonitoring(current.isMonitoringActive)
            return
        }
        toggleMonitoring(current.isMonitoringActive)
    }

    /**
     * The argument is the current state, so true stops monitoring and false starts it.
     */
    private fun toggleMonitoring(active: Boolean) {
        if (active) viewModel.stopMonitoring(this) else viewModel.startMonitoring(this)
    }

    /**
     * Sets the background, label and text color of one monitor row from a single flag.
     */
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

    /**
     * Does the same for a permission row and also swaps the icon between a check mark and a
     * warning.
     */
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

    /**
     * Shows the confirmation first, then asks the billing implementation to reload purchases.
     */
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
     * Logs the click, then starts the purchase flow directly from this activity.
     */
    fun handleBigSaleOfferDialogOnSubscribeClick() {
        eventTracker.logEvent("big_sale_dialog", bundleOf("button" to "subscribe"), EventCategory.UI_INTERACTION)
        billingProvider.launchPurchaseFlow(this)
    }

    fun handleBigSaleOfferDialogOnViewPlansClick() {
        eventTracker.logEvent("big_sale_dialog", bundleOf("button" to "view plans"), EventCategory.UI_INTERACTION)
        // The extra tells the subscription screen which screen the user came from.
        startActivity(Intent(this, SubscriptionActivity::class.java).putExtra("from", "FRAUD DETECTION SCREEN"))
    }

    fun handleBigSaleOfferDialogOnCancelClick() {
        eventTracker.logEvent("big_sale_dialog", bundleOf("button" to "cancel"), EventCategory.UI_INTERACTION)
    }

    /**
     * The SMS receiver was registered on this activity's context, so it is unregistered here
     * before destruction and the flag is cleared.
     */
    override fun onDestroy() {
        if (viewModel.isReceiverRegistered) {
            unregisterReceiver(viewModel.smsBroadcastReceiver)
            viewModel.isReceiverRegistered = false
        }
        releaseOnDestroy()
        // The dialogs are dismissed and the handler dropped so that they do not outlive the
        // activity.
        bigSaleOfferHandler?.dismissAllDialogs()
        bigSaleOfferHandler = null
    }

    companion object {
        const val MODE_DEFAULT = 0
    }
}
