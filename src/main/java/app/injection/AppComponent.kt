/*
 * Holds the application-wide table of providers. Each numbered field is a provider made from this
 * component and one index. The named fields further down are aliases that reuse those same
 * provider objects under the names the rest of the app reads, some cast to a concrete type.
 * Indexes 36, 46 and 86 go through DoubleCheck, so each yields one shared instance. The component
 * also builds the retained and service components over itself, and on request it composes a
 * child-profile DAO and a FreeVpnQuotaManager from its providers.
 */
package app.injection

import android.app.Service
import app.data.dao.ChildProfileDao
import app.repository.SessionRepository
import app.stats.SessionStatsCalculator
import app.util.StringFormatter
import com.mirera.data.local.database.AppDatabase
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vpn.FreeVpnQuotaManager
import com.mirera.vpn.SecurityCheckPolicy
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider
import domain.QuotaRepository
import app.domain.UserRepository

/**
 * Every provider and child component created here receives this instance rather than a copy of any
 * table.
 */
class AppComponent constructor(
  @JvmField val appModule: AppModule
) : VpnCallbacks() {
  /**
   * Initialized ahead of every provider field, since each of their initializers passes it on.
   */
  val appComponentSelf: AppComponent = this

  
  /**
   * Index 1 is read as AppDatabase by provideDao.
   */
  @JvmField val database = StringFormatter.createProvider<Any>(appComponentSelf, 1)

  
  val dependency2 = StringFormatter.createProvider<Any>(appComponentSelf, 2)

  
  /**
   * Fields are not declared in index order. The index argument is what distinguishes one field's
   * product from another's.
   */
  val dependency4 = StringFormatter.createProvider<Any>(appComponentSelf, 4)

  
  /**
   * Index 3 is read as QuotaRepository by createVpnManager and is also exposed as
   * quotaRepositoryProvider.
   */
  val dependency3 = StringFormatter.createProvider<Any>(appComponentSelf, 3)

  
  /**
   * Index 0 is read as SessionRepository by injectMainActivity and createVpnManager, and is
   * aliased as sessionRepositoryProvider and sessionStoreProvider.
   */
  val dependency0 = StringFormatter.createProvider<Any>(appComponentSelf, 0)

  
  /**
   * One of only two numbered providers given a concrete type at creation, the other being
   * remoteConfigManager. Most activity injectors and createVpnManager read it.
   */
  @JvmField val sharedPreferenceManager = StringFormatter.createProvider<SharedPreferenceManager>(appComponentSelf, 5)

  
  /**
   * Index 6 is secureStorageProvider. The typed secureStorageManager further down is a different
   * index, 64.
   */
  val dependency6 = StringFormatter.createProvider<Any>(appComponentSelf, 6)

  
  /**
   * Index 8 is aliased three times: eventDataSourceProvider, eventStoreProvider, and
   * eventRepository typed as EventDataSource.
   */
  val dependency8 = StringFormatter.createProvider<Any>(appComponentSelf, 8)

  
  val dependency9 = StringFormatter.createProvider<Any>(appComponentSelf, 9)

  
  /**
   * Index 7 is read as AnalyticsTracker by most injectors and by createVpnViewModel. It has four
   * aliases below.
   */
  val dependency7 = StringFormatter.createProvider<Any>(appComponentSelf, 7)

  
  val dependency10 = StringFormatter.createProvider<Any>(appComponentSelf, 10)

  
  /**
   * Index 12 is read by three activity injectors, by RewardCallbacks, and by createVpnManager.
   */
  @JvmField val remoteConfigManager = StringFormatter.createProvider<RemoteConfigManager>(appComponentSelf, 12)

  
  val dependency14 = StringFormatter.createProvider<Any>(appComponentSelf, 14)

  
  val dependency16 = StringFormatter.createProvider<Any>(appComponentSelf, 16)

  
  /**
   * Index 15 is read as VpnPerformanceTracker by createVpnViewModel.
   */
  val dependency15 = StringFormatter.createProvider<Any>(appComponentSelf, 15)

  
  val dependency18 = StringFormatter.createProvider<Any>(appComponentSelf, 18)

  
  val dependency19 = StringFormatter.createProvider<Any>(appComponentSelf, 19)

  
  /**
   * Index 17 is read as BypassListProvider by createVpnViewModel and aliased as
   * performanceBypassListProvider.
   */
  val dependency17 = StringFormatter.createProvider<Any>(appComponentSelf, 17)

  
  /**
   * Index 21 is read as SessionStatsCalculator and index 22 as UserRepository, both by
   * createVpnManager.
   */
  val dependency21 = StringFormatter.createProvider<Any>(appComponentSelf, 21)

  
  val dependency22 = StringFormatter.createProvider<Any>(appComponentSelf, 22)

  
  /**
   * Index 23 is read as SecurityCheckPolicy by createVpnManager and aliased as
   * securityUsePolicyProvider.
   */
  val dependency23 = StringFormatter.createProvider<Any>(appComponentSelf, 23)

  
  val dependency24 = StringFormatter.createProvider<Any>(appComponentSelf, 24)

  
  /**
   * Index 20 is read as VpnTimerManager and has a typed alias of the same type.
   */
  val dependency20 = StringFormatter.createProvider<Any>(appComponentSelf, 20)

  
  val dependency28 = StringFormatter.createProvider<Any>(appComponentSelf, 28)

  
  val dependency27 = StringFormatter.createProvider<Any>(appComponentSelf, 27)

  
  val dependency26 = StringFormatter.createProvider<Any>(appComponentSelf, 26)

  
  val dependency29 = StringFormatter.createProvider<Any>(appComponentSelf, 29)

  
  /**
   * Index 25 is read as ServerRepository and assigned as the controller's vpnStateListener. It is
   * exposed under three names below.
   */
  val dependency25 = StringFormatter.createProvider<Any>(appComponentSelf, 25)

  
  /**
   * Index 30 is read as VpnAnalyticsDelegate and becomes the controller's paymentHandler.
   */
  val dependency30 = StringFormatter.createProvider<Any>(appComponentSelf, 30)

  
  /**
   * Index 13 is read as VpnServiceController. Both vpnServiceControllerProvider and
   * vpnServerSwitchManager refer to it.
   */
  val dependency13 = StringFormatter.createProvider<Any>(appComponentSelf, 13)

  
  /**
   * Index 11 is read as SessionTracker by createVpnViewModel.
   */
  val dependency11 = StringFormatter.createProvider<Any>(appComponentSelf, 11)

  
  val dependency31 = StringFormatter.createProvider<Any>(appComponentSelf, 31)

  
  val dependency32 = StringFormatter.createProvider<Any>(appComponentSelf, 32)

  
  val dependency35 = StringFormatter.createProvider<Any>(appComponentSelf, 35)

  
  val dependency37 = StringFormatter.createProvider<Any>(appComponentSelf, 37)

  
  /**
   * Unlike the plain fields, index 36 wraps SwitchingProvider2 in DoubleCheck.provider. The first
   * get() builds the object, and every later call from any thread returns that instance. It is
   * read as authRepositoryProvider and provideAuthRepositoryProvider.
   */
  val dependency36 = DoubleCheck.provider(
      SwitchingProvider2(appComponentSelf, 36))

  
  val dependency34 = StringFormatter.createProvider<Any>(appComponentSelf, 34)

  
  val dependency33 = StringFormatter.createProvider<Any>(appComponentSelf, 33)

  
  val dependency39 = StringFormatter.createProvider<Any>(appComponentSelf, 39)

  
  val dependency41 = StringFormatter.createProvider<Any>(appComponentSelf, 41)

  
  val dependency40 = StringFormatter.createProvider<Any>(appComponentSelf, 40)

  
  val dependency38 = StringFormatter.createProvider<Any>(appComponentSelf, 38)

  
  val dependency42 = StringFormatter.createProvider<Any>(appComponentSelf, 42)

  
  val dependency43 = StringFormatter.createProvider<Any>(appComponentSelf, 43)

  
  val dependency44 = StringFormatter.createProvider<Any>(appComponentSelf, 44)

  
  /**
   * Index 45 is read as BillingProvider by three activity injectors and by the typed
   * billingProvider alias.
   */
  val dependency45 = StringFormatter.createProvider<Any>(appComponentSelf, 45)

  
  /**
   * Index 46 is memoized the same way as index 36. No alias below refers to it.
   */
  val dependency46 = DoubleCheck.provider(SwitchingProvider2(appComponentSelf, 46))

  
  val dependency47 = StringFormatter.createProvider<Any>(appComponentSelf, 47)

  
  val dependency48 = StringFormatter.createProvider<Any>(appComponentSelf, 48)

  
  val dependency49 = StringFormatter.createProvider<Any>(appComponentSelf, 49)

  
  val dependency53 = StringFormatter.createProvider<Any>(appComponentSelf, 53)

  
  val dependency52 = StringFormatter.createProvider<Any>(appComponentSelf, 52)

  
  val dependency51 = StringFormatter.createProvider<Any>(appComponentSelf, 51)

  
  val dependency56 = StringFormatter.createProvider<Any>(appComponentSelf, 56)

  
  val dependency59 = StringFormatter.createProvider<Any>(appComponentSelf, 59)

  
  val dependency58 = StringFormatter.createProvider<Any>(appComponentSelf, 58)

  
  val dependency57 = StringFormatter.createProvider<Any>(appComponentSelf, 57)

  
  val dependency60 = StringFormatter.createProvider<Any>(appComponentSelf, 60)

  
  val dependency55 = StringFormatter.createProvider<Any>(appComponentSelf, 55)

  
  /**
   * Index 54 is read as SocketConnectionManager by injectMainActivity and aliased as both
   * chatHistoryStoreProvider and socketConnectionManagerProvider.
   */
  val dependency54 = StringFormatter.createProvider<Any>(appComponentSelf, 54)

  
  val dependency50 = StringFormatter.createProvider<Any>(appComponentSelf, 50)

  
  /**
   * Index 61 backs both adEventTrackerProvider and the AdEventTracker-typed adTrackingHelper.
   */
  val dependency61 = StringFormatter.createProvider<Any>(appComponentSelf, 61)

  
  /**
   * Index 62 is read as AiVpnTimerManager by createVpnViewModel.
   */
  val dependency62 = StringFormatter.createProvider<Any>(appComponentSelf, 62)

  
  val dependency63 = StringFormatter.createProvider<Any>(appComponentSelf, 63)

  
  val dependency64 = StringFormatter.createProvider<Any>(appComponentSelf, 64)

  
  val dependency65 = StringFormatter.createProvider<Any>(appComponentSelf, 65)

  
  val dependency66 = StringFormatter.createProvider<Any>(appComponentSelf, 66)

  
  val dependency67 = StringFormatter.createProvider<Any>(appComponentSelf, 67)

  
  val dependency70 = StringFormatter.createProvider<Any>(appComponentSelf, 70)

  
  val dependency69 = StringFormatter.createProvider<Any>(appComponentSelf, 69)

  
  val dependency68 = StringFormatter.createProvider<Any>(appComponentSelf, 68)

  
  val dependency72 = StringFormatter.createProvider<Any>(appComponentSelf, 72)

  
  val dependency71 = StringFormatter.createProvider<Any>(appComponentSelf, 71)

  
  val dependency73 = StringFormatter.createProvider<Any>(appComponentSelf, 73)

  
  val dependency74 = StringFormatter.createProvider<Any>(appComponentSelf, 74)

  
  val dependency75 = StringFormatter.createProvider<Any>(appComponentSelf, 75)

  
  val dependency76 = StringFormatter.createProvider<Any>(appComponentSelf, 76)

  
  val dependency77 = StringFormatter.createProvider<Any>(appComponentSelf, 77)

  
  val dependency81 = StringFormatter.createProvider<Any>(appComponentSelf, 81)

  
  val dependency80 = StringFormatter.createProvider<Any>(appComponentSelf, 80)

  
  val dependency82 = StringFormatter.createProvider<Any>(appComponentSelf, 82)

  
  val dependency83 = StringFormatter.createProvider<Any>(appComponentSelf, 83)

  
  val dependency79 = StringFormatter.createProvider<Any>(appComponentSelf, 79)

  
  val dependency78 = StringFormatter.createProvider<Any>(appComponentSelf, 78)

  
  val dependency84 = StringFormatter.createProvider<Any>(appComponentSelf, 84)

  
  val dependency85 = StringFormatter.createProvider<Any>(appComponentSelf, 85)

  
  val dependency87 = StringFormatter.createProvider<Any>(appComponentSelf, 87)

  
  /**
   * Index 86 is memoized as well and is read as referralStoreProvider.
   */
  val dependency86 = DoubleCheck.provider(SwitchingProvider2(appComponentSelf,
      86))

  
  val dependency88 = StringFormatter.createProvider<Any>(appComponentSelf, 88)

  
  val dependency89 = StringFormatter.createProvider<Any>(appComponentSelf, 89)

  
  val dependency90 = StringFormatter.createProvider<Any>(appComponentSelf, 90)

  
  val dependency91 = StringFormatter.createProvider<Any>(appComponentSelf, 91)

  
  val dependency92 = StringFormatter.createProvider<Any>(appComponentSelf, 92)

  
  val dependency93 = StringFormatter.createProvider<Any>(appComponentSelf, 93)

  /*
   * The names the rest of the app reads, each the same provider as the index it stands for. Index
   * 63 is read as the ad preloader only by BaseApplication (inferred: the one no-argument object
   * built at start-up that nothing else reads).
   */
  @JvmField val adDailyExtensionPolicyProvider = dependency24
  /**
   * An alias assigns the provider object itself, so two names for one index always yield whatever
   * that single provider yields, including the shared instance for the memoized indexes.
   */
  @JvmField val adEventTrackerProvider = dependency61
  /**
   * typed() is an unchecked cast that checks nothing. A wrong type parameter only fails, with
   * ClassCastException, when a value from get() is used as that type.
   */
  @JvmField val adTrackingHelper: Provider<app.ads.AdEventTracker> = dependency61.typed()
  @JvmField val adManager: Provider<app.ads.AdManager> = dependency42.typed()
  @JvmField val adManagerProvider = dependency42
  @JvmField val adPreloaderProvider = dependency63
  @JvmField val aiVpnTimerManager: Provider<com.mirera.vpn.AiVpnTimerManager> = dependency62.typed()
  @JvmField val analyticsBridgeProvider = dependency31
  @JvmField val analyticsTracker = dependency7
  @JvmField val analyticsTrackerProvider = dependency7
  @JvmField val analyticsProvider = dependency7
  /**
   * logAnalytics is index 7, the analytics tracker, whereas logAnalyticsProvider further down is
   * index 9; the two similar names point at different providers.
   */
  @JvmField val logAnalytics: Provider<app.analytics.AnalyticsTracker> = dependency7.typed()
  @JvmField val appBypassStoreProvider = dependency18
  /**
   * Shares index 18 with appBypassStoreProvider.
   */
  @JvmField val authPreferenceReaderProvider = dependency18
  @JvmField val appLifecycleObserverProvider = dependency44
  @JvmField val appLogRepositoryProvider = dependency73
  @JvmField val applicationContext = dependency14
  /**
   * Index 14 under two names; this one is cast to android.content.Context.
   */
  @JvmField val context: Provider<android.content.Context> = dependency14.typed()
  @JvmField val authApiServiceProvider = dependency37
  @JvmField val authPreferencesProvider = dependency35
  @JvmField val authRepositoryProvider = dependency36
  @JvmField val provideAuthRepositoryProvider = dependency36
  @JvmField val authTokenStoreProvider = dependency85
  @JvmField val billingManagerProvider = dependency33
  @JvmField val inAppBillingSubscriptionManagerProvider = dependency33
  @JvmField val billingProvider: Provider<app.billing.BillingProvider> = dependency45.typed()
  @JvmField val chatHistoryStoreProvider = dependency54
  @JvmField val socketConnectionManagerProvider = dependency54
  @JvmField val chatMessageUseCaseProvider = dependency50
  @JvmField val chatRepositoryProvider = dependency51
  @JvmField val chatSessionListenerProvider = dependency57
  @JvmField val checkReferralStatusUseCaseProvider = dependency34
  @JvmField val connectivityManagerProvider = dependency90
  @JvmField val dailyReminderNotificationManager: Provider<app.notification.DailyReminderNotificationManager> = dependency48.typed()
  @JvmField val disconnectedProtectionNotificationManager: Provider<app.notification.DisconnectedProtectionNotificationManager> = dependency67.typed()
  @JvmField val idleSessionNotificationManager: Provider<app.notification.IdleSessionNotificationManager> = dependency47.typed()
  @JvmField val weeklyInactivityNotificationManager: Provider<app.notification.WeeklyInactivityNotificationManager> = dependency49.typed()
  @JvmField val deviceFingerprintProvider = dependency41
  @JvmField val eventDataSourceProvider = dependency8
  @JvmField val eventStoreProvider = dependency8
  @JvmField val eventRepository: Provider<app.repository.EventDataSource> = dependency8.typed()
  @JvmField val firestoreLogRepositoryProvider = dependency4
  @JvmField val logStoreProvider = dependency4
  @JvmField val fraudDetectionCoordinatorProvider = dependency79
  @JvmField val fraudScanDaoProvider = dependency80
  @JvmField val fraudScanDatabaseProvider = dependency81
  @JvmField val fraudScanMapperProvider = dependency82
  @JvmField val fraudNotifierProvider = dependency83
  @JvmField val gsonProvider = dependency59
  @JvmField val httpClientHolder = dependency70
  @JvmField val inAppRatingManager: Provider<app.rating.InAppRatingManager> = dependency71.typed()
  @JvmField val logAnalyticsProvider = dependency9
  @JvmField val logCollectorProvider = dependency10
  @JvmField val mcpChatApiProvider = dependency52
  @JvmField val networkClientProvider = dependency53
  @JvmField val notificationInitializerProvider = dependency32
  @JvmField val openAppAdManagerProvider = dependency43
  @JvmField val performanceBypassListProvider = dependency17
  @JvmField val prefsDataSource = dependency19
  @JvmField val domainBypassStoreProvider = dependency19
  @JvmField val profileAuthHolderProvider = dependency84
  @JvmField val provideApiServiceProvider = dependency26
  @JvmField val provideRetrofitProvider = dependency27
  @JvmField val provideOkHttpClientProvider = dependency28
  @JvmField val provideServerMapperProvider = dependency29
  @JvmField val quotaRepositoryProvider = dependency3
  @JvmField val ratingProvider = dependency72
  @JvmField val realTimeVpnMonitor: Provider<app.vpn.RealTimeVpnMonitor> = dependency65.typed()
  @JvmField val referralStoreProvider = dependency86
  @JvmField val secureStorageManager: Provider<security.SecureStorageManager> = dependency64.typed()
  @JvmField val secureStorageProvider = dependency6
  @JvmField val securityUsePolicyProvider = dependency23
  @JvmField val settingsHelperProvider = dependency91
  @JvmField val serversProviderProvider = dependency92
  @JvmField val serverCacheManagerProvider = dependency93
  @JvmField val serverRepository: Provider<repository.ServerRepository> = dependency25.typed()
  /**
   * Index 25 appears here three times under different names.
   */
  @JvmField val serverRepositoryProvider = dependency25
  @JvmField val vpnLocalRepository = dependency25
  @JvmField val serverTimeServiceProvider = dependency39
  @JvmField val sessionObserverProvider = dependency74
  @JvmField val sessionWindowObserverProvider = dependency75
  @JvmField val sessionCacheProvider = dependency76
  @JvmField val sessionSummaryProvider = dependency77
  @JvmField val sessionMapperProvider = dependency2
  @JvmField val sessionRepositoryProvider = dependency0
  @JvmField val sessionStoreProvider = dependency0
  @JvmField val sessionTrackerProvider = dependency11
  @JvmField val signInUseCaseProvider = dependency88
  @JvmField val signUpUseCaseProvider = dependency89
  @JvmField val socketConnectionServiceProvider = dependency56
  @JvmField val socketRepositoryProvider = dependency55
  @JvmField val socketSessionLogRepositoryProvider = dependency58
  @JvmField val subscriptionApiServiceProvider = dependency87
  @JvmField val timeBombServiceProvider = dependency38
  @JvmField val timeBombRepositoryProvider = dependency40
  @JvmField val timerRepositoryProvider = dependency78
  @JvmField val ttsManager: Provider<app.vpn.TextToSpeechManager> = dependency66.typed()
  @JvmField val userRepositoryProvider = dependency22
  @JvmField val voiceApiProvider = dependency69
  @JvmField val voiceRepositoryProvider = dependency68
  @JvmField val voiceIdentificationRepository: Provider<com.mirera.vgep.repository.VoiceRepository> = dependency68.typed()
  @JvmField val voiceSessionService: Provider<app.voice.VoiceSessionService> = dependency60.typed()
  @JvmField val voiceSessionListenerProvider = dependency60
  @JvmField val vpnAnalyticsDelegate = dependency30
  @JvmField val vpnAnalyticsDelegateProvider = dependency30
  @JvmField val vpnPerformanceRepositoryProvider = dependency16
  @JvmField val vpnPerformanceTracker = dependency15
  @JvmField val vpnServiceControllerProvider = dependency13
  @JvmField val vpnServerSwitchManager = dependency13
  @JvmField val vpnTimerManager: Provider<com.mirera.vpn.VpnTimerManager> = dependency20.typed()

  
  /** No module disables Hilt's fragment getContext() fix. */
  override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

  /** Builds the activity-retained component (SingletonComponent) for an activity's holder. */
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
      object : ActivityRetainedComponentBuilder {
        // Can be set only through savedStateHandleHolder(). build() checks that it is present but
        // does not pass it to the component.
        private var holder: SavedStateHandleHolder? = null

        // Rejects null through checkNotNull and returns this builder so that calls can chain.
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder =
            apply { this.holder = Preconditions.checkNotNull(holder) }

        // Throws IllegalStateException when no holder was supplied. Otherwise every build()
        // returns a new SingletonComponent over this AppComponent.
        override fun build(): ActivityRetainedComponent {
          Preconditions.checkBuilderRequirement(holder, SavedStateHandleHolder::class.java)
          return SingletonComponent(appComponentSelf)
        }
      }

  /** Builds the service component that the app's Hilt services read the providers through. */
  override fun serviceComponentBuilder(): ServiceComponentBuilder =
      object : ServiceComponentBuilder {
        private var service: Service? = null

        // Rejects null and returns this builder. The stored service is only checked in build() and
        // never handed on.
        override fun service(service: Service): ServiceComponentBuilder =
            apply { this.service = Preconditions.checkNotNull(service) }

        // Fails the same way when no service was set. Otherwise each call creates a new
        // ServiceComponent over this AppComponent.
        override fun build(): dagger.hilt.android.components.ServiceComponent {
          Preconditions.checkBuilderRequirement(service, Service::class.java)
          return ServiceComponent(appComponentSelf)
        }
      }

  
  /**
   * Reads index 1 as AppDatabase and asks it for the child-profile DAO. A null result makes
   * checkNotNullFromProvides throw NullPointerException instead of returning.
   */
  fun provideDao(): ChildProfileDao {
    val appDatabase: AppDatabase = (database.get() as AppDatabase)
    val dao = appDatabase.childProfileDao()
    Preconditions.checkNotNullFromProvides(dao)
    return dao
  }

  
  /**
   * Builds a new FreeVpnQuotaManager on every call from seven providers: remote config,
   * preferences, and indexes 21, 3, 22, 0 and 23. ActivityComponent.createVpnViewModel calls this
   * once per controller, so controllers never share a quota manager, though the objects passed in
   * may be shared.
   */
  fun createVpnManager(): FreeVpnQuotaManager {
    return FreeVpnQuotaManager(remoteConfigManager.get() as RemoteConfigManager, sharedPreferenceManager.get() as
        SharedPreferenceManager, dependency21.get() as SessionStatsCalculator, dependency3.get() as QuotaRepository,
        dependency22.get() as UserRepository, dependency0.get() as SessionRepository, dependency23.get() as
        SecurityCheckPolicy)
  }
}

/** The same provider, read as the type that its index builds. */
@Suppress("UNCHECKED_CAST")
private fun <T> Provider<*>.typed(): Provider<T> = this as Provider<T>
