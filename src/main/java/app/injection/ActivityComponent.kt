/*
 * Supplies one activity's dependencies: it injects fields into several activities, builds VPN
 * controllers, and hands out builders for fragment and view-model components. Nearly every value
 * is fetched on demand from the shared AppComponent's numbered providers and then cast to the type
 * the caller needs. If a provider yields another type, the cast throws ClassCastException at the
 * point of injection. The only state this class owns is the memoized VpnAdController provider,
 * which every VpnController built here shares.
 */
package app.injection

import android.app.Activity
import app.analytics.AnalyticsTracker
import app.vpn.BypassListProvider
import app.vpn.analytics.VpnAnalyticsDelegate
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel_HiltModules
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey
import com.mirera.vgep.repository.SessionTracker
import com.mirera.vpn.AiVpnTimerManager
import com.mirera.vpn.RewardCallbacks
import com.mirera.vpn.VpnAdController
import com.mirera.vpn.VpnController
import com.mirera.vpn.VpnPerformanceTracker
import com.mirera.vpn.VpnServiceController
import com.mirera.vpn.VpnTimerManager
import dagger.internal.DoubleCheck
import repository.ServerRepository
import dagger.internal.MapBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.components.FragmentComponent
import androidx.fragment.app.Fragment
import javax.inject.Provider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.internal.LazyClassKeyMap
import app.repository.SessionRepository
import app.socket2.SocketConnectionManager
import com.mirera.vgep.activity.CompanySplashActivity
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.SubscriptionActivity
import app.billing.BillingProvider
import com.mirera.vgep.activity.FraudDetectionActivity

/**
 * One instance per activity. The activity is exposed as a JVM field, and activityModule is the
 * retained SingletonComponent that view-model components are built from.
 */
class ActivityComponent(
  private val appComponent: AppComponent, 
  private val activityModule: SingletonComponent, 
  @JvmField val activity: Activity
) : AppCallbacks() {
  /**
   * An alias of this, handed to VpnServiceFactory and FragmentComponentImpl so that they read from
   * this instance.
   */
  private val activityComponentSelf: ActivityComponent = this

  
  /**
   * DoubleCheck builds the VpnAdController on the first get() and returns that same instance
   * afterwards. The cast only changes the static type, so a wrong product surfaces as
   * ClassCastException where get() is used.
   */
  @Suppress("UNCHECKED_CAST")
  @JvmField val vpnAdManager = DoubleCheck.provider(VpnServiceFactory(appComponent, activityComponentSelf)) as Provider<VpnAdController>

  
  /**
   * Builds a new key map and a new view-model component builder on each call. Every value is true
   * except the generated key's value, which is whatever its key module's provide() returns.
   */
  override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
    // 30 equals the entries put below: 26 literal keys, one generated key and three more. Keep
    // this and the builder size in step when keys change. Each key is the class name of the view
    // model that SwitchingProvider builds at the same index.
    val keysBuilder = MapBuilder.newMapBuilder<String, Boolean>(30)
    val present: Boolean = true
    keysBuilder.put("app.childprofile.AppBypassViewModel", present)
    keysBuilder.put("app.viewmodel.AppBypassViewModel", present)
    keysBuilder.put("app.viewmodel.ChatViewModel", present)
    keysBuilder.put("app.childprofile.VoiceEnrollViewModel", present)
    keysBuilder.put("app.childprofile.ParentalControlViewModel", present)
    keysBuilder.put("app.session.EventsViewModel", present)
    keysBuilder.put("app.viewmodel.AppLogViewModel", present)
    keysBuilder.put("app.session.SessionsViewModel", present)
    keysBuilder.put("app.session.EventsViewModel2", present)
    keysBuilder.put("app.session.VpnConfigViewModel", present)
    keysBuilder.put("app.session.DevModeViewModel", present)
    keysBuilder.put("app.session.SessionDashboardViewModel", present)
    keysBuilder.put("app.viewmodel.SocketSessionViewModel", present)
    keysBuilder.put("app.session.PreferencesViewModel", present)
    keysBuilder.put("app.viewmodel.DomainBypassViewModel", present)
    keysBuilder.put("app.viewmodel.PasswordResetViewModel", present)
    keysBuilder.put("app.viewmodel.FraudDetectionViewModel", present)
    keysBuilder.put("app.viewmodel.LogsViewModel", present)
    keysBuilder.put("app.viewmodel.AuthViewModel", present)
    keysBuilder.put("app.childprofile.RecordingStepViewModel", present)
    keysBuilder.put("app.viewmodel.ProfileViewModel", present)
    keysBuilder.put("app.viewmodel.DeviceLinkingViewModel", present)
    keysBuilder.put("app.viewmodel.ReferralViewModel", present)
    keysBuilder.put("app.viewmodel.SignInViewModel", present)
    keysBuilder.put("app.viewmodel.SecuritySettingsViewModel", present)
    keysBuilder.put("app.viewmodel.ServerViewModel", present)
    // The only key that is not a literal: both its name and its value come from the generated
    // speed-test key classes.
    keysBuilder.put(SpeedTestGoFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName,
      SpeedTestGoFragmentViewModel_HiltModules.KeyModule.provide())
    keysBuilder.put("app.viewmodel.SpeedTestViewModel", present)
    keysBuilder.put("app.viewmodel.WebsiteViewModel", present)
    keysBuilder.put("app.childprofile.VoiceVerificationViewModel", present)
    val keys = keysBuilder.build()
    // Lets the string-keyed map be looked up by view-model Class.
    val lazyKeys = LazyClassKeyMap.of(keys)
    // Local copies of the constructor parameters. The view-model builder receives these two
    // components, not this activity component.
    val activityModule: SingletonComponent = activityModule
    val appComponent: AppComponent = appComponent
    val viewModelBuilder = ViewModelComponentBuilderImpl(appComponent, activityModule)
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(lazyKeys, viewModelBuilder)
  }

  /** Sets MainActivity's injected members from the app component. */
  fun injectMainActivity(activity: MainActivity) {
    // Index 0 is read as SessionRepository, 54 as SocketConnectionManager and 7 as
    // AnalyticsTracker, matching how createVpnViewModel and AppComponent read them.
    activity.remoteConfigManager = appComponent.remoteConfigManager.get() as RemoteConfigManager
    activity.sessionRepository = appComponent.dependency0.get() as SessionRepository
    activity.socketUseCase = appComponent.dependency54.get() as SocketConnectionManager
    activity.analyticsHelper = appComponent.dependency7.get() as AnalyticsTracker
    activity.sharedPreferenceManager = appComponent.sharedPreferenceManager.get() as SharedPreferenceManager
  }

  fun injectCompanySplashActivity(activity: CompanySplashActivity) {
    activity.remoteConfigManager = appComponent.remoteConfigManager.get() as RemoteConfigManager
  }

  fun injectSubscriptionActivity(activity: SubscriptionActivity) {
    activity.remoteConfigManager = appComponent.remoteConfigManager.get() as RemoteConfigManager
    activity.analyticsManager = appComponent.dependency7.get() as AnalyticsTracker
    // Index 45 is the same provider that AppComponent exposes as billingProvider.
    activity.billing = appComponent.dependency45.get() as BillingProvider
    activity.preferences = appComponent.sharedPreferenceManager.get() as SharedPreferenceManager
  }

  /** Each fragment of this activity gets its own FragmentComponentImpl over this component. */
  override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
    // The fragment argument is not stored. Each build() creates a fresh FragmentComponentImpl from
    // this component alone.
    override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
    override fun build(): FragmentComponent = FragmentComponentImpl(appComponent, activityComponentSelf)
  }

  /**
   * Builds a new VpnController on every call; nothing here caches it. The activity fills both of
   * the first two parameters. RewardCallbacks and the FreeVpnQuotaManager from createVpnManager
   * are also new per call. The VpnAdController inside RewardCallbacks is the memoized one, so
   * every controller from this component shares it.
   */
  fun createVpnViewModel(): VpnController {
    val appComponent: AppComponent = appComponent
    return VpnController(
      activity,
      activity,
      (appComponent.sharedPreferenceManager.get() as SharedPreferenceManager),
      (appComponent.dependency7.get() as AnalyticsTracker),
      RewardCallbacks(
        sharedPreferenceManager = (appComponent.sharedPreferenceManager.get() as SharedPreferenceManager),
        vpnAdManager = (vpnAdManager.get() as VpnAdController),
        remoteConfigManager = (appComponent.remoteConfigManager.get() as RemoteConfigManager)),
      (appComponent.dependency20.get() as VpnTimerManager),
      (appComponent.dependency62.get() as AiVpnTimerManager),
      (appComponent.dependency15.get() as VpnPerformanceTracker),
      (appComponent.dependency17.get() as BypassListProvider),
      appComponent.createVpnManager(),
      (appComponent.dependency11.get() as SessionTracker),
      (appComponent.dependency13.get() as VpnServiceController)).apply {
      // These are set inside apply, so they are assigned only after the constructor has returned;
      // code that runs during construction sees them unset.
      this.vpnStateListener = (appComponent.dependency25.get() as ServerRepository)
      this.paymentHandler = (appComponent.dependency30.get() as VpnAnalyticsDelegate)
    }
  }

  // Fraud detection screen.
  fun injectFraudDetectionActivity(activity: FraudDetectionActivity) {
    // Uses the same three providers as injectSubscriptionActivity, minus remote config, stored
    // under this activity's own field names.
    activity.billingProvider = appComponent.dependency45.get() as BillingProvider
    activity.eventTracker = appComponent.dependency7.get() as AnalyticsTracker
    activity.preferenceManager = appComponent.sharedPreferenceManager.get() as SharedPreferenceManager
  }

  // Manage subscription screen.
  fun injectManageSubscriptionActivity(activity: com.mirera.vgep.activity.ManageSubscriptionActivity) {
    activity.sharedPreferenceManager = appComponent.sharedPreferenceManager.get() as SharedPreferenceManager
    activity.billingProvider = appComponent.dependency45.get() as BillingProvider
  }
}
