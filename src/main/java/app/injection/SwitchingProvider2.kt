/*
 * Builds the app's dependencies by number: get() switches on id and runs the matching branch. Each
 * branch first pulls its constructor arguments from providers or module fields on container, casts
 * them to the expected types, and then builds the result or takes it from a factory method.
 * Because arguments come back through container, resolving one id can set off a chain of other
 * resolutions; for example, SessionRepository reads the database, mapper and quota providers
 * before its constructor runs. The class keeps no state besides container and id and caches
 * nothing, so any sharing of instances has to come from outside it. A few branches do more than
 * construct: the ad branches write to AdHolder and launch a coroutine, and the lifecycle branch
 * registers an observer with the process lifecycle.
 */
package app.injection

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import dagger.hilt.android.internal.Contexts
import dagger.internal.Preconditions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import adholder.AdHolder
import adinit.AdInitializer
import app.ads.AdEventTracker
import app.ads.AdManagerFacade
import app.ads.AppLifecycleObserver
import app.ads.OpenAppAdManager
import app.ads2.AdMobMediationManager
import app.analytics.AnalyticsTracker
import app.analytics.LogAnalytics
import auth.AuthCheckUseCase
import auth.AuthLookupUseCase
import auth.AuthSyncUseCase
import auth.AuthUpdateUseCase
import app.coroutine.CheckReferralStatusUseCase
import app.billing.BillingProviderImpl
import chatapi.ChatApiInterceptor
import app.network2.HttpClientHolder
import app.network2.McpChatApi
import app.network2.NetworkClientProvider
import chatapi.VoiceApi
import app.fingerprint.DeviceFingerprint
import device.AuthRepository
import domain.QuotaRepository
import repository.ServerRepository
import app.fraud.ChatMessageUseCase
import app.fraud.FraudDetectionCoordinator
import app.fraud.FraudNotifier
import fraudcheck.FraudCheckUseCase
import app.fraud2.FraudScanDao
import app.fraud2.FraudScanMapper
import app.links.DownloadLinkHandler
import app.logging.SocketSessionLogRepository
import app.logging.AppLogRepository
import app.notification.DailyReminderNotificationManager
import app.notification.DisconnectedProtectionNotificationManager
import app.notification.IdleSessionNotificationManager
import app.notification.NotificationInitializer
import app.notification.WeeklyInactivityNotificationManager
import app.rating.InAppRatingManager
import app.repository.AuthPreferenceReader
import app.repository.AuthPreferences
import app.repository.AuthTokenRepository
import app.repository.AuthenticatedSubscriptionCall
import app.repository.EventDataSource
import app.repository.FirestoreLogRepository
import app.repository.PrefsDataSource
import app.repository.QuotaRepositoryImpl
import app.repository.ServerRepositoryImpl
import app.repository.SessionRepository
import app.repository.TimeBombRepositoryImpl
import app.repository.TutorialRepositoryImpl
import app.repository.UserRepositoryImpl
import app.repository.VpnPerformanceRepository
import security.SecurePreferences
import security.SecureStorageManager
import app.speedtest.cache.ServerCacheManager
import app.socket2.SocketConnectionManager
import socketcontracts.ChatSessionListener
import socketcontracts.SocketConnectionService
import socketcontracts.VoiceSessionListener
import socketrepo.SocketRepository
import app.socket.ChatSessionService
import app.socket.SocketConnectionServiceImpl
import app.ads.AdPreloader
import app.stats.SessionCache
import app.stats.SessionObserver
import app.stats.SessionStatsCalculator
import app.stats.SessionStore
import app.stats.SessionWindowObserver
import app.billing2.InAppBillingSubscriptionManager
import app.timebomb.ServerTimeService
import app.timebomb.TimeBombService
import usecases.HandShakeManager
import usecases.InsertEventUseCase
import app.voice.VoiceSessionService
import app.vpn.analytics.AnalyticsBridge
import app.vpn.analytics.VpnAnalyticsDelegate
import app.vpn.BypassListProvider
import app.vpn.RealTimeVpnMonitor
import app.vpn.TextToSpeechManager

import com.mirera.data.local.database.AppDatabase
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.mapper.ServerMapper
import com.mirera.data.mapper.SessionMapper
import com.mirera.data.remote.api.ApiService
import com.mirera.data.remote.api.AuthApiService
import com.mirera.data.remote.api.SubscriptionApiService
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.data.remote.service.RatingFirebaseService
import com.mirera.vgep.data.fraud.FraudScanDatabase
import com.mirera.vgep.speedtest.ServersProvider
import com.mirera.vgep.speedtest.helpers.SettingsHelper
import com.mirera.vgep.repository.ChatRepository
import com.mirera.vgep.repository.SessionTracker
import com.mirera.vgep.repository.VoiceRepository
import com.mirera.vpn.AdDailyExtensionPolicy
import com.mirera.vpn.AiVpnTimerManager
import com.mirera.vpn.SecurityCheckPolicy
import com.mirera.vpn.VpnPerformanceTracker
import com.mirera.vpn.VpnServiceController
import com.mirera.vpn.VpnTimerManager

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the dependency registered under [id], reading its own dependencies from [container]. */
class SwitchingProvider2(
    val container: AppComponent,
    val id: Int
) : javax.inject.Provider<Any> {
    /**
     * Runs the branch for id on every call, so a branch that calls a constructor yields a new
     * object each time. An id outside 0 to 93 throws AssertionError carrying that id. Every `as`
     * cast throws ClassCastException if a container provider returns some other type, so each
     * container field that a branch reads must supply the type that branch casts to.
     */
    override fun get(): Any = when (id) {
        0 -> {
            // The session and server connection DAOs both come from the database provider, fetched once for
            // each DAO.
            val database = container.database.get() as AppDatabase
            val sessionDao = database.sessionDao()
            // checkNotNullFromProvides throws NullPointerException if the DAO call returned null
            // and otherwise passes the value through, so a null fails here rather than inside
            // SessionRepository. Later branches use the same check on DAOs, API proxies and built
            // clients.
            Preconditions.checkNotNullFromProvides(sessionDao)
            val database2 = container.database.get() as AppDatabase
            val serverConnectionDao = database2.serverConnectionDao()
            Preconditions.checkNotNullFromProvides(serverConnectionDao)
            val sessionMapper = container.sessionMapperProvider.get() as SessionMapper
            val quotaRepository = container.quotaRepositoryProvider.get() as QuotaRepository
            // The four arguments are fetched in the constructor's order and all must resolve
            // first, so a failure in any provider surfaces before a SessionRepository exists.
            SessionRepository(sessionDao, serverConnectionDao, sessionMapper, quotaRepository)
        }

        1 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // The database comes from AppDatabase.getInstance with the application context rather
            // than from a Room builder here, so that factory decides how many database objects
            // exist.
            AppDatabase.getInstance(applicationContextProvider)
        }

        2 -> {
            SessionMapper()
        }

        3 -> {
            val firestoreLogRepository = container.firestoreLogRepositoryProvider.get() as FirestoreLogRepository
            // Takes only the Firestore log repository. Branches that need quota data cast their
            // provider's result to the QuotaRepository interface, not to this class.
            QuotaRepositoryImpl(firestoreLogRepository)
        }

        4 -> {
            val database = container.database.get() as AppDatabase
            val firestoreLogDao = database.firestoreLogDao()
            // Gets its DAO from the database provider, so anything that needs this repository also
            // waits on the database.
            FirestoreLogRepository(firestoreLogDao)
        }

        5 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // SharedPreferenceManager comes from its own getInstance factory instead of a
            // constructor. The null check makes a null from that factory fail here instead of
            // later in a consumer.
            val sharedPreferenceManagerGetInstanceResult = SharedPreferenceManager.getInstance(applicationContextProvider)
            Preconditions.checkNotNullFromProvides(sharedPreferenceManagerGetInstanceResult)
            sharedPreferenceManagerGetInstanceResult
        }

        6 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // Built straight from the application context. Branch 64 reads a SecurePreferences
            // from secureStorageProvider and pairs it with the plain preference manager.
            SecurePreferences(applicationContextProvider)
        }

        7 -> {
            val eventDataSource = container.eventDataSourceProvider.get() as EventDataSource
            // InsertEventUseCase is created inline rather than fetched from the container, so each
            // AnalyticsTracker gets its own use case over the data source from
            // eventDataSourceProvider.
            val insertEventUseCase = InsertEventUseCase(eventDataSource)
            val logAnalytics = container.logAnalyticsProvider.get() as LogAnalytics
            AnalyticsTracker(insertEventUseCase, logAnalytics)
        }

        8 -> {
            val database = container.database.get() as AppDatabase
            val eventDao = database.eventDao()
            Preconditions.checkNotNullFromProvides(eventDao)
            // The event DAO passes the null check before it is wrapped, so EventDataSource never
            // receives a null DAO.
            EventDataSource(eventDao)
        }

        9 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // LogAnalytics comes from a getInstance factory, not a constructor.
            LogAnalytics.getInstance(applicationContextProvider)
        }

        10 -> {
            val database = container.database.get() as AppDatabase
            // The log DAO is obtained through appLogDao; id 73 reads the same DAO for
            // AppLogStore.
            val appLogDao = database.appLogDao()
            Preconditions.checkNotNullFromProvides(appLogDao)
            val localSessionManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            // Built from the same two inputs as branch 73: the app log DAO and the shared
            // preference manager.
            AppLogRepository(appLogDao, localSessionManager)
        }

        11 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val sessionRepository = container.sessionRepositoryProvider.get() as SessionRepository
            val localSessionManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            // The tracker is constructed first. Its HandShakeManager is built afterwards and
            // attached below.
            val sessionTracker = SessionTracker(applicationContextProvider, sessionRepository, localSessionManager, remoteConfigManager)
            // Context, preferences and remote config are fetched a second time for the
            // HandShakeManager. appCachePrefs holds the RemoteConfigManager from
            // remoteConfigManager.
            val applicationContextProvider2 = container.appModule.context as ApplicationContextProvider
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val vpnManager = container.vpnServiceControllerProvider.get() as VpnServiceController
            val appCachePrefs = container.remoteConfigManager.get() as RemoteConfigManager
            // This four-argument HandShakeManager takes the VpnServiceController and is created
            // inline, so it belongs to this SessionTracker alone.
            val handShakeManager = HandShakeManager(applicationContextProvider2, sharedPreferenceManager, vpnManager, appCachePrefs)
            // handshakeJob is assigned only after the constructor returns. Code that runs inside
            // SessionTracker's constructor or initializers therefore cannot use it; only later
            // calls see the HandShakeManager.
            sessionTracker.handshakeJob = handShakeManager
            sessionTracker
        }

        12 -> {
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            // Remote config depends only on the preference manager.
            RemoteConfigManager(sharedPreferenceManager)
        }

        13 -> {
            val applicationContext = container.applicationContext.get() as Context
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val vpnPerformanceTracker = container.vpnPerformanceTracker.get() as VpnPerformanceTracker
            val bypassListProvider = container.performanceBypassListProvider.get() as BypassListProvider
            val vpnTimerManager = container.vpnTimerManager.get() as VpnTimerManager
            val analyticsTracker = container.analyticsTracker.get() as AnalyticsTracker
            val vpnLocalRepository = container.vpnLocalRepository.get() as ServerRepository
            val vpnAnalyticsDelegate = container.vpnAnalyticsDelegate.get() as VpnAnalyticsDelegate
            // Eight dependencies are resolved before construction, and each may start its own
            // chain: performance tracker, bypass list, timer, analytics, server repository and
            // analytics delegate. The context comes from container.applicationContext rather than
            // appModule.context.
            VpnServiceController(applicationContext, sharedPreferenceManager, vpnPerformanceTracker, bypassListProvider, vpnTimerManager, analyticsTracker, vpnLocalRepository, vpnAnalyticsDelegate)
        }

        14 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // Returns the context object held by appModule itself, not a wrapper or copy.
            applicationContextProvider
        }

        15 -> {
            val applicationContext = container.applicationContext.get() as Context
            val vpnPerformanceRepository = container.vpnPerformanceRepositoryProvider.get() as VpnPerformanceRepository
            // The performance tracker takes container.applicationContext and the repository from
            // vpnPerformanceRepositoryProvider.
            VpnPerformanceTracker(applicationContext, vpnPerformanceRepository)
        }

        16 -> {
            val database = container.database.get() as AppDatabase
            // VpnPerformanceRepository receives the whole AppDatabase rather than one DAO.
            VpnPerformanceRepository(database)
        }

        17 -> {
            val authPreferenceReader = container.authPreferenceReaderProvider.get() as AuthPreferenceReader
            val handShakeManager = HandShakeManager(authPreferenceReader)
            val prefsDataSource = container.prefsDataSource.get() as PrefsDataSource
            val downloadLinkHandler = DownloadLinkHandler(prefsDataSource)
            // The HandShakeManager here is built from the auth preference reader alone, unlike the
            // four-argument form in branch 11. DownloadLinkHandler is built inline from
            // PrefsDataSource. Neither comes from the container, so each BypassListProvider holds
            // its own pair.
            BypassListProvider(handShakeManager, downloadLinkHandler)
        }

        18 -> {
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            AuthPreferenceReader(sharedPreferenceManager)
        }

        19 -> {
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            PrefsDataSource(sharedPreferenceManager)
        }

        20 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            // createVpnManager is a method on the container, called directly instead of through a
            // provider, so it runs again each time this branch runs.
            val freeVpnQuotaManager = container.createVpnManager()
            val adDailyExtensionPolicy = container.adDailyExtensionPolicyProvider.get() as AdDailyExtensionPolicy
            VpnTimerManager(applicationContextProvider, sharedPreferenceManager, remoteConfigManager, freeVpnQuotaManager, adDailyExtensionPolicy)
        }

        21 -> {
            val sessionRepository = container.sessionRepositoryProvider.get() as SessionRepository
            SessionStatsCalculator(sessionRepository)
        }

        22 -> {
            val firestoreLogRepository = container.firestoreLogRepositoryProvider.get() as FirestoreLogRepository
            val sessionRepository = container.sessionRepositoryProvider.get() as SessionRepository
            val vpnPerformanceRepository = container.vpnPerformanceRepositoryProvider.get() as VpnPerformanceRepository
            // Combines three stores: the Firestore log, session and VPN performance repositories,
            // each read from its own provider.
            UserRepositoryImpl(firestoreLogRepository, sessionRepository, vpnPerformanceRepository)
        }

        23 -> {
            val database = container.database.get() as AppDatabase
            val securityCheckDao = database.securityCheckDao()
            Preconditions.checkNotNullFromProvides(securityCheckDao)
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // The security check DAO is null-checked before SecurityCheckPolicy receives it
            // together with the application context.
            SecurityCheckPolicy(securityCheckDao, applicationContextProvider)
        }

        24 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            val analyticsTracker = container.analyticsTracker.get() as AnalyticsTracker
            val quotaRepository = container.quotaRepositoryProvider.get() as QuotaRepository
            val securityCheckPolicy = container.securityUsePolicyProvider.get() as SecurityCheckPolicy
            // Needs the SecurityCheckPolicy from securityUsePolicyProvider. Branch 20's
            // VpnTimerManager reads an AdDailyExtensionPolicy from adDailyExtensionPolicyProvider,
            // so building that timer can pull in this whole chain.
            AdDailyExtensionPolicy(applicationContextProvider, sharedPreferenceManager, remoteConfigManager, analyticsTracker, quotaRepository, securityCheckPolicy)
        }

        25 -> {
            val apiService = container.provideApiServiceProvider.get() as ApiService
            val serverMapper = container.provideServerMapperProvider.get() as ServerMapper
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            // The server repository combines the API proxy, the server mapper and remote config.
            ServerRepositoryImpl(apiService, serverMapper, remoteConfigManager)
        }

        26 -> {
            val retrofit = container.provideRetrofitProvider.get() as Retrofit
            // Retrofit.create makes a runtime proxy that implements the ApiService interface.
            // Calls on the proxy go to the Retrofit's base URL and are converted with its Gson
            // converter. The call throws IllegalArgumentException if ApiService is not an
            // interface.
            val apiService = retrofit.create(ApiService::class.java)
            Preconditions.checkNotNullFromProvides(apiService)
            apiService
        }

        27 -> {
            val okHttpClient = container.provideOkHttpClientProvider.get() as OkHttpClient
            // Relative endpoint paths in ApiService resolve against this base URL.
            // GsonConverterFactory.create() makes its own default Gson, not the pretty-printing
            // one from branch 59.
            val retrofitBuild = Retrofit.Builder().client(okHttpClient).baseUrl("https://servers.example/".toString()).addConverterFactory(GsonConverterFactory.create()).build()
            Preconditions.checkNotNullFromProvides(retrofitBuild)
            retrofitBuild
        }

        28 -> {
            val builder = OkHttpClient.Builder()
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // Level.NONE makes the logging interceptor write nothing. Raising this level is what
            // turns request logging on.
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            builder.addInterceptor(httpLoggingInterceptor)
            // Application interceptors run in the order added, so BackendRedirect sees each
            // request after the logging interceptor. The same BackendRedirect value is added to
            // every client this branch builds.
            builder.addInterceptor(app.network.BackendRedirect)
            val okHttpClientBuild = builder.build()
            Preconditions.checkNotNullFromProvides(okHttpClientBuild)
            okHttpClientBuild
        }

        29 -> {
            ServerMapper()
        }

        30 -> {
            val analyticsTracker = container.analyticsTracker.get() as AnalyticsTracker
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            // The analytics tracker is fetched first but passed second, because the constructor
            // takes the preference manager first.
            VpnAnalyticsDelegate(sharedPreferenceManager, analyticsTracker)
        }

        31 -> {
            val analyticsDelegate = container.vpnAnalyticsDelegate.get() as VpnAnalyticsDelegate
            // Wraps the delegate from vpnAnalyticsDelegate, the same field that branch 13 passes
            // to VpnServiceController.
            AnalyticsBridge(analyticsDelegate)
        }

        32 -> {
            val applicationContext = container.applicationContext.get() as Context
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            // Takes container.applicationContext, while the notification managers in branches 47
            // to 49 and 67 take appModule.context.
            NotificationInitializer(applicationContext, remoteConfigManager)
        }

        33 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val checkReferralStatusUseCase = container.checkReferralStatusUseCaseProvider.get() as CheckReferralStatusUseCase
            // The referral use case needs AuthPreferences and an AuthRepository, so building the
            // billing manager also resolves the auth repository provider.
            InAppBillingSubscriptionManager(applicationContextProvider, sharedPreferenceManager, checkReferralStatusUseCase)
        }

        34 -> {
            val authPreferences = container.authPreferencesProvider.get() as AuthPreferences
            val authRepository = container.provideAuthRepositoryProvider.get() as AuthRepository
            CheckReferralStatusUseCase(authPreferences, authRepository)
        }

        35 -> {
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            AuthPreferences(sharedPreferenceManager)
        }

        36 -> {
            val authApiService = container.authApiServiceProvider.get() as AuthApiService
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            // The token repository pairs the auth API with the preference manager.
            AuthTokenRepository(authApiService, sharedPreferenceManager)
        }

        37 -> {
            val okHttpClient = container.provideOkHttpClientProvider.get() as OkHttpClient
            val retrofitBuild = Retrofit.Builder().client(okHttpClient).baseUrl("https://auth.example/".toString()).addConverterFactory(GsonConverterFactory.create()).build()
            // Uses its own Retrofit because the base URL differs. It shares the OkHttpClient from
            // provideOkHttpClientProvider, so auth calls pass through whatever interceptors that
            // client carries.
            val authApiService = retrofitBuild.create(AuthApiService::class.java)
            Preconditions.checkNotNullFromProvides(authApiService)
            authApiService
        }

        38 -> {
            val serverTimeService = container.serverTimeServiceProvider.get() as ServerTimeService
            val timeBombRepositoryImpl = container.timeBombRepositoryProvider.get() as TimeBombRepositoryImpl
            // TimeBombService combines server time with a repository that itself needs the device
            // fingerprint and the Firestore log repository, built in branch 40.
            TimeBombService(serverTimeService, timeBombRepositoryImpl)
        }

        39 -> {
            ServerTimeService()
        }

        40 -> {
            val deviceFingerprint = container.deviceFingerprintProvider.get() as DeviceFingerprint
            val firestoreLogRepository = container.firestoreLogRepositoryProvider.get() as FirestoreLogRepository
            TimeBombRepositoryImpl(deviceFingerprint, firestoreLogRepository)
        }

        41 -> {
            DeviceFingerprint()
        }

        42 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val analyticsTracker = container.analyticsTracker.get() as AnalyticsTracker
            // apply sets analyticsLogger before also publishes the manager to AdHolder.adManager,
            // so any reader of AdHolder sees a manager whose logger is already set. Each run of
            // this branch replaces the previous AdHolder.adManager.
            val adManager = AdMobMediationManager().apply { analyticsLogger = analyticsTracker }.also { AdHolder.adManager = it }
            // Dispatchers.Default is the shared background pool, so the initializer runs off the
            // main thread.
            val dispatcher = Dispatchers.Default
            // Starts the ad manager's initialization in the background.
            GlobalScope.launch(dispatcher, block = AdInitializer(adManager, applicationContextProvider))
            // The facade is returned at once, without waiting for initialization. The launched job
            // is not kept, so callers can reach the facade before initialization ends, and nothing
            // here can cancel that job.
            AdManagerFacade(adManager)
        }

        43 -> {
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val analyticsTracker = container.analyticsTracker.get() as AnalyticsTracker
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            // The manager is written to AdHolder.openAppAdManager before it is returned. A later
            // run of this branch overwrites that field.
            val openAppAdManager = OpenAppAdManager(sharedPreferenceManager, analyticsTracker, remoteConfigManager).also { AdHolder.openAppAdManager = it }
            openAppAdManager
        }

        44 -> {
            val openAppAdManager = container.openAppAdManagerProvider.get() as OpenAppAdManager
            // coldStart is set inside also, before registration, so the first callbacks the
            // observer receives already see it as true.
            val appLifecycleObserver = AppLifecycleObserver().also { it.coldStart = true }
            // addObserver brings the new observer up to the process's current lifecycle state
            // straight away. The process LifecycleRegistry requires this call to be made on the
            // main thread.
            ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
            com.bumptech.glide.f_2.logDebug(appLifecycleObserver, "AppLifecycleObserver: Lifecycle observer registered")
            appLifecycleObserver
        }

        45 -> {
            val inAppBillingSubscriptionManager = container.inAppBillingSubscriptionManagerProvider.get() as InAppBillingSubscriptionManager
            // BillingProviderImpl adapts the manager from inAppBillingSubscriptionManagerProvider.
            BillingProviderImpl(inAppBillingSubscriptionManager)
        }

        46 -> {
            val authApiService = container.authApiServiceProvider.get() as AuthApiService
            // Reuses the AuthApiService from authApiServiceProvider, so tutorial calls go out
            // through that same Retrofit proxy.
            TutorialRepositoryImpl(authApiService)
        }

        47 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            // Branches 47, 48, 49 and 67 build notification managers from the same two inputs:
            // appModule.context and the remote config manager.
            IdleSessionNotificationManager(applicationContextProvider, remoteConfigManager)
        }

        48 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            DailyReminderNotificationManager(applicationContextProvider, remoteConfigManager)
        }

        49 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            WeeklyInactivityNotificationManager(applicationContextProvider, remoteConfigManager)
        }

        50 -> {
            val chatRepository = container.chatRepositoryProvider.get() as ChatRepository
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val analyticsTracker = container.analyticsTracker.get() as AnalyticsTracker
            val socketConnectionManager = container.socketConnectionManagerProvider.get() as SocketConnectionManager
            // Resolving this use case pulls in the chat repository, with its network API, and the
            // socket manager, with the socket repository chain behind it.
            ChatMessageUseCase(chatRepository, sharedPreferenceManager, analyticsTracker, socketConnectionManager)
        }

        51 -> {
            val database = container.database.get() as AppDatabase
            val mcpChatApi = container.mcpChatApiProvider.get() as McpChatApi
            // ChatRepository receives the whole AppDatabase together with the chat API proxy.
            ChatRepository(database, mcpChatApi)
        }

        52 -> {
            val networkClientProvider = container.networkClientProvider.get() as NetworkClientProvider
            // newBuilder copies the base client's settings and interceptors and shares its
            // connection pool and dispatcher. The branch then sets timeouts of 60 seconds to
            // connect, 120 to read and 60 to write, and adds ChatApiInterceptor after the copied
            // interceptors. The base client itself is left unchanged.
            val okHttpClientBuild = networkClientProvider.okHttpClient.newBuilder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).addInterceptor(ChatApiInterceptor()).build()
            // A separate Retrofit with its own base URL and the longer-timeout client, so chat
            // calls never use the 27 or 37 Retrofit instances.
            val mcpChatApiCreate = Retrofit.Builder().baseUrl("https://chat-api.example/".toString()).client(okHttpClientBuild).addConverterFactory(GsonConverterFactory.create()).build().create(McpChatApi::class.java)
            Preconditions.checkNotNullFromProvides(mcpChatApiCreate)
            mcpChatApiCreate
        }

        53 -> {
            val okHttpClient = container.provideOkHttpClientProvider.get() as OkHttpClient
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // Holds the OkHttpClient from provideOkHttpClientProvider. Branch 52 derives the chat
            // client from its okHttpClient property.
            NetworkClientProvider(okHttpClient, applicationContextProvider)
        }

        54 -> {
            val socketRepository = container.socketRepositoryProvider.get() as SocketRepository
            SocketConnectionManager(socketRepository)
        }

        55 -> {
            val socketConnectionService = container.socketConnectionServiceProvider.get() as SocketConnectionService
            val chatSessionListener = container.chatSessionListenerProvider.get() as ChatSessionListener
            val voiceSessionListener = container.voiceSessionListenerProvider.get() as VoiceSessionListener
            // The three arguments are read through their contract interfaces, so the repository
            // depends on no implementation class.
            SocketRepository(socketConnectionService, chatSessionListener, voiceSessionListener)
        }

        56 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            // The socket connection service is built from the application context and the
            // preference manager only.
            SocketConnectionServiceImpl(applicationContextProvider, sharedPreferenceManager)
        }

        57 -> {
            val socketConnectionService = container.socketConnectionServiceProvider.get() as SocketConnectionService
            val socketSessionLogRepository = container.socketSessionLogRepositoryProvider.get() as SocketSessionLogRepository
            // ChatSessionService and VoiceSessionService in branch 60 both take a
            // SocketSessionLogRepository from socketSessionLogRepositoryProvider.
            ChatSessionService(socketConnectionService, socketSessionLogRepository)
        }

        58 -> {
            val database = container.database.get() as AppDatabase
            val socketSessionLogDao = database.socketSessionLogDao()
            Preconditions.checkNotNullFromProvides(socketSessionLogDao)
            val googleJsonStream = container.gsonProvider.get() as Gson
            val localSessionManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            // The log repository gets the Gson from gsonProvider together with the null-checked
            // DAO and the preference manager.
            SocketSessionLogRepository(socketSessionLogDao, googleJsonStream, localSessionManager)
        }

        59 -> {
            // setPrettyPrinting makes this Gson write JSON with line breaks and indentation, so
            // its output is larger than compact JSON.
            val create = GsonBuilder().setPrettyPrinting().create()
            Preconditions.checkNotNullFromProvides(create)
            create
        }

        60 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val socketSessionLogRepository = container.socketSessionLogRepositoryProvider.get() as SocketSessionLogRepository
            VoiceSessionService(applicationContextProvider, sharedPreferenceManager, socketSessionLogRepository)
        }

        61 -> {
            val analyticsTracker = container.analyticsTracker.get() as AnalyticsTracker
            AdEventTracker(analyticsTracker)
        }

        62 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            AiVpnTimerManager(applicationContextProvider, sharedPreferenceManager)
        }

        63 -> {
            AdPreloader()
        }

        64 -> {
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val securePreferences = container.secureStorageProvider.get() as SecurePreferences
            // Pairs the plain preference manager with the SecurePreferences from
            // secureStorageProvider.
            SecureStorageManager(sharedPreferenceManager, securePreferences)
        }

        65 -> {
            RealTimeVpnMonitor()
        }

        66 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            TextToSpeechManager(applicationContextProvider)
        }

        67 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            DisconnectedProtectionNotificationManager(applicationContextProvider, remoteConfigManager)
        }

        68 -> {
            val voiceApi = container.voiceApiProvider.get() as VoiceApi
            // The voice repository depends only on the VoiceApi proxy.
            VoiceRepository(voiceApi)
        }

        69 -> {
            val httpClientHolder = container.httpClientHolder.get() as HttpClientHolder
            // Uses the same 60, 120 and 60 second timeouts as branch 52 but adds no
            // ChatApiInterceptor, and starts from the client held by HttpClientHolder.
            val okHttpClientBuild = httpClientHolder.okHttpClient.newBuilder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build()
            // Uses the same base URL string as branch 52 but a separate Retrofit and client, so
            // the voice calls carry no chat interceptor.
            val voiceApi = Retrofit.Builder().baseUrl("https://chat-api.example/".toString()).client(okHttpClientBuild).addConverterFactory(GsonConverterFactory.create()).build().create(VoiceApi::class.java)
            Preconditions.checkNotNullFromProvides(voiceApi)
            voiceApi
        }

        70 -> {
            val provideOkHttpClientProvider = container.provideOkHttpClientProvider.get() as OkHttpClient
            // HttpClientHolder just carries the OkHttpClient from provideOkHttpClientProvider.
            HttpClientHolder(provideOkHttpClientProvider)
        }

        71 -> {
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val ratingFirebaseService = container.ratingProvider.get() as RatingFirebaseService
            val analyticsTracker = container.analyticsTracker.get() as AnalyticsTracker
            // The rating manager combines preferences, the rating service and analytics.
            InAppRatingManager(sharedPreferenceManager, ratingFirebaseService, analyticsTracker)
        }

        72 -> {
            RatingFirebaseService()
        }

        73 -> {
            val database = container.database.get() as AppDatabase
            val appLogDao = database.appLogDao()
            Preconditions.checkNotNullFromProvides(appLogDao)
            val localSessionManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            AppLogRepository(appLogDao, localSessionManager)
        }

        74 -> {
            val sessionRepository = container.sessionRepositoryProvider.get() as SessionRepository
            // Branches 74 to 77 each wrap only the SessionRepository from
            // sessionRepositoryProvider.
            SessionObserver(sessionRepository)
        }

        75 -> {
            val sessionRepository = container.sessionRepositoryProvider.get() as SessionRepository
            SessionWindowObserver(sessionRepository)
        }

        76 -> {
            val sessionRepository = container.sessionRepositoryProvider.get() as SessionRepository
            SessionCache(sessionRepository)
        }

        77 -> {
            val sessionRepository = container.sessionRepositoryProvider.get() as SessionRepository
            SessionStore(sessionRepository)
        }

        78 -> {
            val fraudDetectionCoordinator = container.fraudDetectionCoordinatorProvider.get() as FraudDetectionCoordinator
            // The fraud check use case delegates to the coordinator from
            // fraudDetectionCoordinatorProvider.
            FraudCheckUseCase(fraudDetectionCoordinator)
        }

        79 -> {
            val mcpChatApi = container.mcpChatApiProvider.get() as McpChatApi
            val fraudScanDao = container.fraudScanDaoProvider.get() as FraudScanDao
            val fraudScanMapper = container.fraudScanMapperProvider.get() as FraudScanMapper
            val localSessionManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val fraudNotifier = container.fraudNotifierProvider.get() as FraudNotifier
            val chatRepository = container.chatRepositoryProvider.get() as ChatRepository
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // Seven dependencies are resolved first. They include the chat API and chat
            // repository, and a DAO from a separate fraud database, so this branch can set off
            // both the network and the database chains.
            FraudDetectionCoordinator(mcpChatApi, fraudScanDao, fraudScanMapper, localSessionManager, fraudNotifier, chatRepository, applicationContextProvider)
        }

        80 -> {
            val fraudScanDatabase = container.fraudScanDatabaseProvider.get() as FraudScanDatabase
            // The scan DAO comes from FraudScanDatabase, not AppDatabase, so fraud scans live in
            // their own database file.
            val fraudScanDao = fraudScanDatabase.scanDao()
            Preconditions.checkNotNullFromProvides(fraudScanDao)
            fraudScanDao
        }

        81 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // Room opens the database named fraud_scan.db lazily, on first access, not at this
            // point.
            val databaseBuilder = Room.databaseBuilder(applicationContextProvider, FraudScanDatabase::class.java, "fraud_scan.db")
            // MIGRATION_1_2 lets Room upgrade a version 1 file in place. With no destructive
            // fallback set, a file version that has no registered migration path makes Room throw
            // when it opens the database.
            databaseBuilder.addMigrations(FraudScanDatabase.MIGRATION_1_2)
            databaseBuilder.build()
        }

        82 -> {
            FraudScanMapper()
        }

        83 -> {
            FraudNotifier()
        }

        84 -> {
            val authRepository = container.provideAuthRepositoryProvider.get() as AuthRepository
            // Branches 84, 85, 88 and 89 each wrap only the AuthRepository from
            // provideAuthRepositoryProvider.
            AuthLookupUseCase(authRepository)
        }

        85 -> {
            val authRepository = container.provideAuthRepositoryProvider.get() as AuthRepository
            AuthUpdateUseCase(authRepository)
        }

        86 -> {
            val subscriptionApiService = container.subscriptionApiServiceProvider.get() as SubscriptionApiService
            val localSessionManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            val authRepository = container.provideAuthRepositoryProvider.get() as AuthRepository
            // Combines the subscription API with the preference manager and the AuthRepository.
            AuthenticatedSubscriptionCall(subscriptionApiService, localSessionManager, authRepository)
        }

        87 -> {
            val okHttpClient = container.provideOkHttpClientProvider.get() as OkHttpClient
            // Its own Retrofit for the subscription base URL, sharing the OkHttpClient from
            // provideOkHttpClientProvider with branches 27 and 37.
            val retrofitBuild = Retrofit.Builder().client(okHttpClient).baseUrl("https://subscriptions.example/".toString()).addConverterFactory(GsonConverterFactory.create()).build()
            val subscriptionApiServiceCreate = retrofitBuild.create(SubscriptionApiService::class.java)
            Preconditions.checkNotNullFromProvides(subscriptionApiServiceCreate)
            subscriptionApiServiceCreate
        }

        88 -> {
            val authRepository = container.provideAuthRepositoryProvider.get() as AuthRepository
            AuthSyncUseCase(authRepository)
        }

        89 -> {
            val authRepository = container.provideAuthRepositoryProvider.get() as AuthRepository
            AuthCheckUseCase(authRepository)
        }

        90 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so this returns the
            // platform ConnectivityManager.
            val connectivityManager = applicationContextProvider.getSystemService("connectivity") as ConnectivityManager
            Preconditions.checkNotNullFromProvides(connectivityManager)
            connectivityManager
        }

        91 -> {
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // Contexts.getApplication finds the Application behind the given context. The check
            // stops a null from reaching SettingsHelper.
            val application = Contexts.getApplication(applicationContextProvider)
            Preconditions.checkNotNullFromProvides(application)
            SettingsHelper(application)
        }

        92 -> {
            val okHttpClient = container.provideOkHttpClientProvider.get() as OkHttpClient
            val applicationContextProvider = container.appModule.context as ApplicationContextProvider
            // ServersProvider takes the OkHttpClient from provideOkHttpClientProvider along with
            // the context.
            ServersProvider(okHttpClient, applicationContextProvider)
        }

        93 -> {
            val applicationContext = container.applicationContext.get() as Context
            val remoteConfigManager = container.remoteConfigManager.get() as RemoteConfigManager
            val sharedPreferenceManager = container.sharedPreferenceManager.get() as SharedPreferenceManager
            // The server cache manager uses container.applicationContext, remote config and the
            // preference manager.
            ServerCacheManager(applicationContext, remoteConfigManager, sharedPreferenceManager)
        }

        else -> throw AssertionError(id)
    }
}
