/*
 * Hosts the main navigation shell and the state around it: the NavHost and bottom bar, a network
 * callback that drives the no-internet notice, and a banner that can be dragged or tapped to open
 * chat. attachBaseContext applies the saved app language before anything else runs.
 * performStartupTasks launches four independent start-up coroutines on lifecycleScope.
 * onActivityResult fans the VPN consent result out to every fragment that might have asked for it.
 * The network callback is registered in onCreate and must be unregistered in onDestroy.
 */
package com.mirera.vgep.activity

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.analytics.AnalyticsTracker
import app.repository.SessionRepository
import app.socket2.SocketConnectionManager
import app.tasks.InsetsPaddingListener
import app.ui.binding.ActivityMainBinding
import app.ui.handlers.DevToolsSetup
import app.ui.handlers.FloatingDragTouchListener
import app.ui.handlers.HomeSessionStarter
import app.ui.handlers.InjectableActivityBase
import app.ui.handlers.MainClickListener
import app.ui.handlers.MainSessionSetup
import app.ui.handlers.NavigationChangeListener
import app.ui.handlers.PermissionLauncher
import com.bumptech.glide.f_2
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.R
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Main shell: the NavHost with the five-tab bottom bar, the no-internet notice and the draggable
 * enhanced-AI banner; start-up tasks run from performStartupTasks.
 */
class MainActivity : InjectableActivityBase(1) {

    // Injected (ActivityComponent.injectMainActivity).
    lateinit var remoteConfigManager: RemoteConfigManager
    lateinit var sessionRepository: SessionRepository
    lateinit var socketUseCase: SocketConnectionManager
    lateinit var analyticsHelper: AnalyticsTracker
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    lateinit var binding: ActivityMainBinding

    /**
     * Set in onCreate; until then getAppUpdateManager returns null.
     */
    @JvmField var appUpdateManagerLazy: Lazy<AppUpdateManager>? = null
    @JvmField var updateType = AppUpdateType.IMMEDIATE

    /** Set by MainSessionSetup from AdsProviderFactory. */
    var adsProvider: Any? = null

    val tag = "MainActivity"
    /**
     * When false, handleDestinationChange hides the banner.
     */
    var isMainDestination = true
    var isBottomNavigationLocked = false

    /** The system's VPN consent screen answers the screen that asked for it: home or chat. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each attached child of the NavHost is offered the request and result codes; fragments of
        // other types are skipped.
        for (fragment in (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments) {
            when (fragment) {
                is com.mirera.vgep.fragment.vpn.VpnConnectionFragment -> fragment.onVpnPermissionResult(requestCode, resultCode)
                is com.mirera.vgep.fragment.chat.ChatFragment -> fragment.vpnController.onPermissionResult(requestCode, resultCode)
            }
        }
        // The server sheet connects through its own controller (advanced protection).
        (supportFragmentManager.findFragmentByTag("server_change_fragment_bottom_sheet_dialog") as? com.mirera.vgep.fragment.vpn.VpnServerChangeFragment)
            ?.vpnController?.onPermissionResult(requestCode, resultCode)
    }

    /** The language chosen in the language settings (appLanguage), over the device's. */
    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate and before injection, so the preference is read
        // through getInstance rather than the injected field.
        val language = SharedPreferenceManager.getInstance(newBase).appLanguage
        // With no saved language (null or empty), the device configuration is kept.
        if (language.isNullOrEmpty()) return super.attachBaseContext(newBase)
        // The configuration is copied so the incoming context's own configuration is not changed;
        // a saved "de", for example, yields a context that resolves German resources.
        val configuration = Configuration(newBase.resources.configuration).apply { setLocale(Locale(language)) }
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    /** Shows the no-internet notice while the device has no network. */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Network callbacks arrive off the main thread, so showNoInternet moves the view change
        // onto it.
        override fun onAvailable(network: Network) = showNoInternet(false)
        override fun onLost(network: Network) = showNoInternet(true)
    }

    private fun showNoInternet(show: Boolean) = runOnUiThread {
        binding.noInternetTextView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered here and unregistered in onDestroy; both calls need this same callback
        // object.
        getSystemService(ConnectivityManager::class.java)!!.run {
            registerDefaultNetworkCallback(networkCallback)
            // With no network at start no callback comes, so the notice is shown here.
            if (activeNetwork == null) showNoInternet(true)
        }
        appUpdateManagerLazy = lazy { AppUpdateManagerFactory.create(this) }

        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The IntRef gives the listener one mutable int that is kept across destination changes.
        navController.addOnDestinationChangedListener(NavigationChangeListener(this, Ref.IntRef()))
        // A new InsetsPaddingListener is built for each selection; the Boolean it returns decides
        // whether the item is shown as selected.
        binding.bottomNavigationView.setOnItemSelectedListener { item ->
            InsetsPaddingListener(0, navController, this).onNavigationItemSelected(item)
        }

        binding.enhancedAiBanner.setOnClickListener(MainClickListener(this, 0))
        binding.closeEnhancedAiBanner.setOnClickListener(MainClickListener(this, 1))
        // The Ref holders keep touch state between events. The scaled touch slop is the distance a
        // finger must move before the gesture counts as a drag rather than a tap.
        binding.enhancedAiBanner.setOnTouchListener(
            FloatingDragTouchListener(Ref.FloatRef(), Ref.FloatRef(), Ref.BooleanRef(), ViewConfiguration.get(this).scaledTouchSlop, this)
        )
        // The banner stays hidden once the flag is set, and onBannerClicked sets it.
        if (!sharedPreferenceManager.hasShownEnhancedAiBanner) {
            binding.enhancedAiBanner.visibility = View.VISIBLE
        }
        performStartupTasks(this)
    }

    override fun onDestroy() {
        // Without this, the system would keep calling a callback that updates this destroyed
        // activity's binding.
        getSystemService(ConnectivityManager::class.java)!!.unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }

    /**
     * The first call creates the manager, and later calls return the same one.
     */
    fun getAppUpdateManager(): AppUpdateManager? = appUpdateManagerLazy?.value

    fun analyticsTracker(): AnalyticsTracker = analyticsHelper

    fun preferenceManager(): SharedPreferenceManager = sharedPreferenceManager

    fun sharedPreferenceManager(): SharedPreferenceManager = sharedPreferenceManager

    /** Opens the chat tab and retires the banner. */
    fun onBannerClicked() {
        hideEnhancedAiBanner()
        // Stored so onCreate leaves the banner hidden on later launches.
        sharedPreferenceManager.setHasShownEnhancedAiBanner(true)
        // Setting the selected item runs the bottom bar's item-selected listener, which is what
        // navigates to the chat tab.
        binding.bottomNavigationView.selectedItemId = R.id.chatFragment
    }

    fun hideEnhancedAiBanner() {
        binding.enhancedAiBanner.visibility = View.GONE
    }

    /** Account, referral and profile screens take the whole window: the banner goes with the bar. */
    fun handleDestinationChange(destinationId: Int) {
        // This only ever hides the banner; a destination change never shows it again.
        if (!isMainDestination) hideEnhancedAiBanner()
        info("Destination changed: $destinationId")
    }

    fun info(message: String) = f_2.logDebug(this, "$tag: $message")

    fun error(exception: Exception) = f_2.logError(this, exception)

    companion object {
        @JvmField var stability = 0

        // Membership in this set decides whether the bar shows: settingsFragment is in it, so the
        // bar shows there, while any other id makes shouldHideBottomNavigation return true.
        private val tabDestinations = setOf(
            R.id.vpnConnectionFragment, R.id.speedTestStartFragment, R.id.chatFragment,
            R.id.bypassFragment, R.id.settingsFragment,
        )

        /** The bottom bar shows on the five tab destinations only. */
        @JvmStatic
        fun shouldHideBottomNavigation(destinationId: Int): Boolean = destinationId !in tabDestinations

        /** Ads and in-app update, the HOME session, notification permission and consent, dev tools. */
        @JvmStatic
        fun performStartupTasks(activity: MainActivity) {
            // Each task is its own coroutine in lifecycleScope, so the four run concurrently in no
            // set order and are all cancelled when the activity is destroyed. The two IO launches
            // keep their work off the main thread.
            activity.lifecycleScope.launch { MainSessionSetup(activity).run() }
            activity.lifecycleScope.launch(Dispatchers.IO) { HomeSessionStarter(activity).run(this) }
            activity.lifecycleScope.launch { PermissionLauncher(activity).run() }
            activity.lifecycleScope.launch(Dispatchers.IO) { DevToolsSetup(activity).run(this) }
        }
    }
}
