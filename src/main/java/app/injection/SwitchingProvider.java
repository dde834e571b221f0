/*
 * Builds the view models of the view-model component, one per index from 0 to 29. Each constructor
 * argument comes from the application component's providers or its appModule, reached either
 * directly as c or through owner.appComponent. The switch in get is the only place an index is
 * tied to a type, so it must agree with the index ComponentImpl gives each provider and the class
 * name it files that provider under. Helper objects such as use cases, observers and delegates are
 * created inline on each call instead of coming from a provider.
 */
package app.injection;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import device.AuthRepository;
import repository.ServerRepository;
import app.domain.UserRepository;
import app.analytics.AnalyticsTracker;
import app.socket2.SocketConnectionManager;
import app.childprofile.ParentalControlViewModel;
import app.childprofile.RecordingStepViewModel;
import app.childprofile.VoiceEnrollViewModel;
import app.childprofile.VoiceVerificationViewModel;
import app.repository.FirestoreLogRepository;
import app.coroutine.AuthService;
import auth.AuthUpdateUseCase;
import app.coroutine.DeleteUserUseCase;
import app.coroutine.GetCurrentUserUseCase;
import auth.AuthLookupUseCase;
import app.coroutine.ProfileImageUploader;
import auth.AuthSyncUseCase;
import auth.AuthCheckUseCase;
import app.delegate.TaggedDelegate;
import app.fraud.ChatMessageUseCase;
import app.logging.AppLogRepository;
import app.logging.SocketSessionLogRepository;
import app.viewmodel.FirestoreLogUseCase;
import app.session.DevModeViewModel;
import app.session.EventsViewModel2;
import app.session.EventsViewModel;
import app.session.PreferencesViewModel;
import app.session.SessionDashboardViewModel;
import app.session.SessionsViewModel;
import app.session.VpnConfigViewModel;
import app.speedtest.cache.ServerCacheManager;
import app.stats.EventObserver;
import app.stats.EventPurger;
import app.stats.SessionCache;
import app.stats.SessionObserver;
import app.stats.SessionStore;
import app.stats.SessionWindowObserver;
import app.repository.EventDataSource;
import app.repository.AuthenticatedSubscriptionCall;
import app.repository.SessionRepository;
import fraudcheck.FraudCheckUseCase;
import app.receiver.SmsBroadcastReceiver;
import app.transform.UpdateListTransform;
import app.viewmodel.AppBypassViewModel;
import app.viewmodel.AppLogViewModel;
import app.viewmodel.AuthViewModel;
import app.viewmodel.ChatViewModel;
import app.viewmodel.DeviceLinkingViewModel;
import app.viewmodel.DomainBypassViewModel;
import app.viewmodel.LogsViewModel;
import app.viewmodel.PasswordResetViewModel;
import app.viewmodel.ProfileViewModel;
import app.viewmodel.ReferralViewModel;
import app.viewmodel.SecuritySettingsViewModel;
import app.viewmodel.ServerViewModel;
import app.viewmodel.SignInViewModel;
import app.viewmodel.SocketSessionViewModel;
import app.viewmodel.SpeedTestViewModel;
import app.viewmodel.FraudDetectionViewModel;
import app.viewmodel.WebsiteViewModel;
import app.vpn.analytics.VpnAnalyticsDelegate;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.data.remote.config.RemoteConfigManager;
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel;
import com.mirera.vgep.repository.ChatRepository;
import com.mirera.vgep.repository.VoiceRepository;
import com.mirera.vgep.speedtest.ServersProvider;
import com.mirera.vgep.speedtest.helpers.SettingsHelper;

/**
 * Creates a new instance of the dependency selected by its index on every call.
 */
public final class SwitchingProvider implements javax.inject.Provider {
    /**
     * Source of most constructor arguments. In ComponentImpl it is the same object as
     * owner.appComponent, so c and o.appComponent reach the same providers.
     */
    public final AppComponent component;
    public final ComponentImpl owner;
    /**
     * Selects the switch case in get; only 0 to 29 have a case.
     */
    public final int index;

    public SwitchingProvider(AppComponent component, ComponentImpl owner, int index) {
        this.component = component;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Object get() {
        ComponentImpl o = owner;
        AppComponent c = component;
        int i = index;
        switch (i) {
            // Indexes 0 and 1 build classes with the same simple name in different packages. Only
            // index 1 also receives the application, preferences and remote config.
            case 0: return new app.childprofile.AppBypassViewModel((app.repository.AuthPreferenceReader) c.appBypassStoreProvider.get());
            case 1: {
                Application application = c.appModule.baseApplication;
                return new AppBypassViewModel(application, (app.repository.AuthPreferenceReader) c.appBypassStoreProvider.get(),
                        (SharedPreferenceManager) c.sharedPreferenceManager.get(), (RemoteConfigManager) c.remoteConfigManager.get());
            }
            case 2: {
                Application application = c.appModule.baseApplication;
                // Fails with NullPointerException when the module holds no application, before any
                // provider below is called.
                dagger.internal.Preconditions.checkNotNullFromProvides(application);
                return new ChatViewModel(application, (SharedPreferenceManager) c.sharedPreferenceManager.get(),
                        (ChatRepository) c.chatRepositoryProvider.get(), (RemoteConfigManager) c.remoteConfigManager.get(),
                        (ChatMessageUseCase) c.chatMessageUseCaseProvider.get(), (SocketConnectionManager) c.chatHistoryStoreProvider.get());
            }
            // provideDao is called directly on the component rather than through a provider.
            case 3: return new VoiceEnrollViewModel(c.appModule.baseApplication, (VoiceRepository) c.voiceRepositoryProvider.get(), c.provideDao());
            case 4: return new ParentalControlViewModel();
            // A new EventObserver wraps the event store on every call.
            case 5: return new EventsViewModel(new EventObserver((EventDataSource) o.appComponent.eventStoreProvider.get()));
            case 6: return new AppLogViewModel((AppLogRepository) c.appLogRepositoryProvider.get(), (AppLogRepository) c.logCollectorProvider.get(),
                        (SharedPreferenceManager) c.sharedPreferenceManager.get());
            case 7: return new SessionsViewModel((SessionObserver) c.sessionObserverProvider.get(), (SessionWindowObserver) c.sessionWindowObserverProvider.get(),
                        (SessionRepository) c.sessionStoreProvider.get());
            // The observer and the purger each call eventStoreProvider.get() separately. Whether
            // they share one store depends on that provider's own scoping.
            case 8: return new EventsViewModel2(new EventObserver((EventDataSource) o.appComponent.eventStoreProvider.get()), new EventPurger((EventDataSource) o.appComponent.eventStoreProvider.get()));
            case 9: return new VpnConfigViewModel((RemoteConfigManager) c.remoteConfigManager.get());
            case 10: return new DevModeViewModel((SharedPreferenceManager) c.sharedPreferenceManager.get(),
                        (AnalyticsTracker) c.analyticsTrackerProvider.get());
            case 11: return new SessionDashboardViewModel((SessionObserver) c.sessionObserverProvider.get(), (SessionWindowObserver) c.sessionWindowObserverProvider.get(),
                        (SessionCache) c.sessionCacheProvider.get(), (SessionStore) c.sessionSummaryProvider.get(),
                        (SessionRepository) c.sessionStoreProvider.get());
            case 12: return new SocketSessionViewModel((SocketSessionLogRepository) c.socketSessionLogRepositoryProvider.get());
            case 13: return new PreferencesViewModel((SharedPreferenceManager) c.sharedPreferenceManager.get());
            case 14: return new DomainBypassViewModel((app.repository.PrefsDataSource) c.domainBypassStoreProvider.get(), (RemoteConfigManager) c.remoteConfigManager.get());
            // The three use cases differ only by their trailing int: DeleteUserUseCase with 1 and
            // with 2, and GetCurrentUserUseCase with 1. Case 20 builds the same types with 0.
            case 15: return new PasswordResetViewModel(new DeleteUserUseCase((AuthRepository) o.appComponent.authRepositoryProvider.get(), 1), new DeleteUserUseCase((AuthRepository) o.appComponent.authRepositoryProvider.get(), 2), new GetCurrentUserUseCase((AuthRepository) o.appComponent.authRepositoryProvider.get(), 1));
            case 16: return new FraudDetectionViewModel(new SmsBroadcastReceiver((FraudCheckUseCase) c.timerRepositoryProvider.get()),
                        (SharedPreferenceManager) c.sharedPreferenceManager.get());
            // Four wrappers share one log store; the FirestoreLogUseCase variants differ only by the
            // trailing 0 or 1.
            case 17: return new LogsViewModel(new FirestoreLogUseCase((FirestoreLogRepository) o.appComponent.logStoreProvider.get(), 0), new FirestoreLogUseCase((FirestoreLogRepository) o.appComponent.logStoreProvider.get(), 1), new TaggedDelegate((FirestoreLogRepository) o.appComponent.logStoreProvider.get()), new UpdateListTransform((FirestoreLogRepository) o.appComponent.logStoreProvider.get()));
            // AuthService takes 1 here; case 22 builds it with 0 and with 2.
            case 18: return new AuthViewModel(new AuthService((AuthRepository) o.appComponent.authRepositoryProvider.get(), 1), (AuthLookupUseCase) c.profileAuthHolderProvider.get(), (AuthUpdateUseCase) c.authTokenStoreProvider.get());
            case 19: return new RecordingStepViewModel(c.appModule.baseApplication);
            // authRepositoryProvider.get() is called four times here: once for the view model's
            // own repository argument and once each for the two use cases and the uploader.
            // ProfileImageUploader also takes the context from the application component.
            case 20: return new ProfileViewModel((SharedPreferenceManager) c.sharedPreferenceManager.get(), new GetCurrentUserUseCase((AuthRepository) o.appComponent.authRepositoryProvider.get(), 0), (AuthRepository) c.authRepositoryProvider.get(), new ProfileImageUploader((AuthRepository) o.appComponent.authRepositoryProvider.get(), (Context) o.appComponent.context.get()), new DeleteUserUseCase((AuthRepository) o.appComponent.authRepositoryProvider.get(), 0));
            case 21: return new DeviceLinkingViewModel((ServerRepository) o.appComponent.serverRepositoryProvider.get());
            case 22: {
                // TaggedDelegate is built from a different source in each case that uses it: the
                // log store in case 17, the referral store here, and the user repository in case
                // 25.
                ReferralViewModel viewModel = new ReferralViewModel((SharedPreferenceManager) c.sharedPreferenceManager.get(), new AuthService((AuthRepository) o.appComponent.authRepositoryProvider.get(), 0), new AuthService((AuthRepository) o.appComponent.authRepositoryProvider.get(), 2), (AuthRepository) c.authRepositoryProvider.get(), new TaggedDelegate((AuthenticatedSubscriptionCall) o.appComponent.referralStoreProvider.get()));
                return viewModel;
            }
            case 23: return new SignInViewModel((AuthSyncUseCase) c.signInUseCaseProvider.get(), (AuthCheckUseCase) c.signUpUseCaseProvider.get(), (AuthLookupUseCase) c.profileAuthHolderProvider.get());
            case 24: return new SecuritySettingsViewModel((SharedPreferenceManager) c.sharedPreferenceManager.get());
            case 25: {
                Application application = c.appModule.baseApplication;
                dagger.internal.Preconditions.checkNotNullFromProvides(application);
                return new ServerViewModel(application, (SharedPreferenceManager) c.sharedPreferenceManager.get(), new TaggedDelegate((UserRepository) c.userRepositoryProvider.get()), (ServerRepository) o.appComponent.serverRepositoryProvider.get(), (VpnAnalyticsDelegate) c.vpnAnalyticsDelegateProvider.get());
            }
            case 26: {
                ConnectivityManager connectivityManager = (ConnectivityManager) c.connectivityManagerProvider.get();
                Application application = c.appModule.baseApplication;
                // Its key in ComponentImpl is the generated lazyClassKeyName constant rather than
                // a literal.
                return new SpeedTestGoFragmentViewModel(connectivityManager, application, (SettingsHelper) c.settingsHelperProvider.get(), (ServersProvider) c.serversProviderProvider.get());
            }
            case 27: return new SpeedTestViewModel((ServerCacheManager) c.serverCacheManagerProvider.get());
            case 28: return new WebsiteViewModel();
            case 29: return new VoiceVerificationViewModel((VoiceRepository) c.voiceRepositoryProvider.get(), c.appModule.baseApplication);
            // The constructor does not check the index, so an index outside 0 to 29 fails here on
            // the first get(), not when the provider is created.
            default: throw new AssertionError(i);
        }
    }
}
