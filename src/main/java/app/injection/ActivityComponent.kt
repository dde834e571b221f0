package app.injection

import android.app.Activity
import androidx.recyclerview.widget.h1_2
import app.analytics.AnalyticsTracker
import app.vpn.BypassListProvider
import app.vpn.analytics.VpnAnalyticsDelegate
import bm.l_2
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
import com.mirera.vpn.VpnServerSwitchManager
import com.mirera.vpn.VpnTimerManager
import dagger.internal.DoubleCheck
import repository.ServerRepository
import firestore.proto.j1_2
import app.query.u_2

/**
 * Tied to one Activity. It reads shared objects from the AppComponent and adds ones that live only
 * as long as this component.
 */
class ActivityComponent(
  private val appComponent: AppComponent, 
  private val activityModule: SingletonComponent, 
  private val activity: Activity
) : AppCallbacks() {
  private val activityComponentSelf: ActivityComponent = this

  
  /**
   * DoubleCheck memoizes the factory result, so every VpnController built here shares one
   * VpnAdController per ActivityComponent.
   */
  private val vpnAdManager = DoubleCheck.provider(VpnServiceFactory(appComponent, activityComponentSelf))

  
  fun getHiltInternalFactoryFactory(): u_2 {
    // 30 equals the entries put below: 26 literal keys, one generated key and three more. Keep
    // this and the builder size in step when keys change.
    j1_2.e(30, "expectedSize")
    val keysBuilder = h1_2(30, 3)
    val present: Boolean = true
    keysBuilder.i("d9.e", present)
    keysBuilder.i("b9.d", present)
    keysBuilder.i("b9.y0", present)
    keysBuilder.i("d9.j", present)
    keysBuilder.i("d9.l", present)
    keysBuilder.i("c9.d", present)
    keysBuilder.i("b9.i1", present)
    keysBuilder.i("c9.j", present)
    keysBuilder.i("c9.n", present)
    keysBuilder.i("c9.p", present)
    keysBuilder.i("c9.t", present)
    keysBuilder.i("c9.b0", present)
    keysBuilder.i("b9.s1", present)
    keysBuilder.i("c9.c0", present)
    keysBuilder.i("b9.e2", present)
    keysBuilder.i("b9.p3", present)
    keysBuilder.i("b9.r3", present)
    keysBuilder.i("b9.z3", present)
    keysBuilder.i("b9.b5", present)
    keysBuilder.i("d9.m", present)
    keysBuilder.i("b9.e6", present)
    keysBuilder.i("b9.h6", present)
    keysBuilder.i("b9.f7", present)
    keysBuilder.i("b9.p8", present)
    keysBuilder.i("b9.q8", present)
    keysBuilder.i("b9.f9", present)
    // The only entry whose key is a generated constant and whose value comes from
    // KeyModule.provide() instead of the shared true.
    keysBuilder.i(SpeedTestGoFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName,
      SpeedTestGoFragmentViewModel_HiltModules.KeyModule.provide())
    keysBuilder.i("b9.i9", present)
    keysBuilder.i("b9.j9", present)
    keysBuilder.i("d9.s", present)
    val keys = keysBuilder.c()
    val lazyKeys = l_2(keys)
    val activityModule: SingletonComponent = activityModule
    val appComponent: AppComponent = appComponent
    val viewModelBuilder = u_2(7, appComponent, activityModule)
    return u_2(4, lazyKeys, viewModelBuilder)
  }

  
  /**
   * Builds a new VpnController and RewardCallbacks on every call, and the activity fills two
   * constructor slots. Each provider result is cast, so an index wired to another type fails here
   * with ClassCastException.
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
      (appComponent.dependency13.get() as VpnServerSwitchManager)).apply {
      // Set inside apply after construction, so these two are still unassigned while the
      // VpnController constructor runs.
      this.vpnStateListener = (appComponent.dependency25.get() as ServerRepository)
      this.paymentHandler = (appComponent.dependency30.get() as VpnAnalyticsDelegate)
    }
  }

}
