/*
 * Hands each fragment screen its dependencies. Each inject method receives one fragment and sets
 * its fields through the matching MembersInjector helper, then returns without keeping any
 * reference to it. Application-wide objects come from the app component, mostly through a provider
 * get() call made at injection time: preferences, analytics, billing, ads, remote config,
 * repositories and timers. The VPN controller view model, the VPN ad manager and the view-model
 * factory come from the activity component. The two parent components are the only state, fixed at
 * construction and read by every call, so inject methods can run in any order and may be repeated;
 * a repeat sets the same fields again with whatever the providers return then.
 */
package app.injection;

import com.mirera.data.mapper.DataMapper;
import com.mirera.vgep.fragment.auth.CreateAccountFragment;
import com.mirera.vgep.fragment.auth.CreateAccountFragment_GeneratedInjector;
import com.mirera.vgep.fragment.auth.CreateAccountFragment_MembersInjector;
import com.mirera.vgep.fragment.auth.ForgotPasswordFragment;
import com.mirera.vgep.fragment.auth.ForgotPasswordFragment_GeneratedInjector;
import com.mirera.vgep.fragment.auth.ForgotPasswordFragment_MembersInjector;
import com.mirera.vgep.fragment.auth.LoginFragment;
import com.mirera.vgep.fragment.auth.LoginFragment_GeneratedInjector;
import com.mirera.vgep.fragment.auth.LoginFragment_MembersInjector;
import com.mirera.vgep.fragment.auth.ResetPasswordFragment;
import com.mirera.vgep.fragment.auth.ResetPasswordFragment_GeneratedInjector;
import com.mirera.vgep.fragment.auth.ResetPasswordFragment_MembersInjector;
import com.mirera.vgep.fragment.auth.VerifyEmailFragment;
import com.mirera.vgep.fragment.auth.VerifyEmailFragment_GeneratedInjector;
import com.mirera.vgep.fragment.auth.VerifyEmailFragment_MembersInjector;
import com.mirera.vgep.fragment.bypass.AppBypassFragment;
import com.mirera.vgep.fragment.bypass.AppBypassFragment_GeneratedInjector;
import com.mirera.vgep.fragment.bypass.AppBypassFragment_MembersInjector;
import com.mirera.vgep.fragment.bypass.DomainBypassFragment;
import com.mirera.vgep.fragment.bypass.DomainBypassFragment_GeneratedInjector;
import com.mirera.vgep.fragment.bypass.DomainBypassFragment_MembersInjector;
import com.mirera.vgep.fragment.chat.ChatFragment;
import com.mirera.vgep.fragment.chat.ChatFragment_GeneratedInjector;
import com.mirera.vgep.fragment.chat.ChatFragment_MembersInjector;
import com.mirera.vgep.fragment.chat.SecuritySettingsFragment;
import com.mirera.vgep.fragment.chat.SecuritySettingsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.chat.SecuritySettingsFragment_MembersInjector;
import com.mirera.vgep.fragment.chat.ViewWebsiteBottomSheetFragment;
import com.mirera.vgep.fragment.chat.ViewWebsiteBottomSheetFragment_GeneratedInjector;
import com.mirera.vgep.fragment.chat.ViewWebsiteBottomSheetFragment_MembersInjector;
import com.mirera.vgep.fragment.chat.VoiceModeFragment;
import com.mirera.vgep.fragment.chat.VoiceModeFragment_GeneratedInjector;
import com.mirera.vgep.fragment.chat.VoiceModeFragment_MembersInjector;
import com.mirera.vgep.fragment.dev.DevModeFragment;
import com.mirera.vgep.fragment.dev.DevModeFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.DevModeFragment_MembersInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeAdsAnalyticsFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeAdsAnalyticsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeAppLogsFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeAppLogsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeConnectionStatusFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeConnectionStatusFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeConnectionStatusFragment_MembersInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeDataUsageFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeDataUsageFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeEventsFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeEventsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeFirestoreFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeFirestoreFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeNotificationFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeNotificationFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeNotificationFragment_MembersInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModePremiumFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModePremiumFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModePremiumFragment_MembersInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsListFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsListFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsStatsFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsStatsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeSocketSessionLogsFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeSocketSessionLogsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeSocketSessionLogsFragment_MembersInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeUpdateAdsTimeFragment;
import com.mirera.vgep.fragment.dev.tabs.DevModeUpdateAdsTimeFragment_GeneratedInjector;
import com.mirera.vgep.fragment.dev.tabs.DevModeUpdateAdsTimeFragment_MembersInjector;
import com.mirera.vgep.fragment.parental_control.AddChildProfileFragment;
import com.mirera.vgep.fragment.parental_control.AddChildProfileFragment_GeneratedInjector;
import com.mirera.vgep.fragment.parental_control.AddChildProfileFragment_MembersInjector;
import com.mirera.vgep.fragment.parental_control.ChildProfileSetupCompleteFragment;
import com.mirera.vgep.fragment.parental_control.ChildProfileSetupCompleteFragment_GeneratedInjector;
import com.mirera.vgep.fragment.parental_control.ChildProfileSetupCompleteFragment_MembersInjector;
import com.mirera.vgep.fragment.parental_control.ChildVoiceEnrollmentFragment;
import com.mirera.vgep.fragment.parental_control.ChildVoiceEnrollmentFragment_GeneratedInjector;
import com.mirera.vgep.fragment.parental_control.ChildVoiceEnrollmentFragment_MembersInjector;
import com.mirera.vgep.fragment.parental_control.ConfigureRestrictionFragment;
import com.mirera.vgep.fragment.parental_control.ConfigureRestrictionFragment_GeneratedInjector;
import com.mirera.vgep.fragment.parental_control.ConfigureRestrictionFragment_MembersInjector;
import com.mirera.vgep.fragment.parental_control.ParentPasswordFragment;
import com.mirera.vgep.fragment.parental_control.ParentPasswordFragment_GeneratedInjector;
import com.mirera.vgep.fragment.parental_control.ParentPasswordFragment_MembersInjector;
import com.mirera.vgep.fragment.parental_control.ParentVoiceEnrollmentFragment;
import com.mirera.vgep.fragment.parental_control.ParentVoiceEnrollmentFragment_GeneratedInjector;
import com.mirera.vgep.fragment.parental_control.ParentVoiceEnrollmentFragment_MembersInjector;
import com.mirera.vgep.fragment.parental_control.ParentalControlBypassAppsFragment;
import com.mirera.vgep.fragment.parental_control.ParentalControlBypassAppsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.parental_control.ParentalControlDashboardFragment;
import com.mirera.vgep.fragment.parental_control.ParentalControlDashboardFragment_GeneratedInjector;
import com.mirera.vgep.fragment.parental_control.ParentalControlDashboardFragment_MembersInjector;
import com.mirera.vgep.fragment.parental_control.WhoUsingTheAppFragment;
import com.mirera.vgep.fragment.parental_control.WhoUsingTheAppFragment_GeneratedInjector;
import com.mirera.vgep.fragment.referral.ReferAndEarnIntroFragment;
import com.mirera.vgep.fragment.referral.ReferAndEarnIntroFragment_GeneratedInjector;
import com.mirera.vgep.fragment.referral.ReferAndEarnIntroFragment_MembersInjector;
import com.mirera.vgep.fragment.referral.ReferralDashboardFragment;
import com.mirera.vgep.fragment.referral.ReferralDashboardFragment_GeneratedInjector;
import com.mirera.vgep.fragment.referral.ReferralDashboardFragment_MembersInjector;
import com.mirera.vgep.fragment.settings.AdBlockerFragment;
import com.mirera.vgep.fragment.settings.AdBlockerFragment_GeneratedInjector;
import com.mirera.vgep.fragment.settings.AdBlockerFragment_MembersInjector;
import com.mirera.vgep.fragment.settings.KillSwitchDetailsFragment;
import com.mirera.vgep.fragment.settings.KillSwitchDetailsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.settings.KillSwitchDetailsFragment_MembersInjector;
import com.mirera.vgep.fragment.settings.KillSwitchFragment;
import com.mirera.vgep.fragment.settings.KillSwitchFragment_GeneratedInjector;
import com.mirera.vgep.fragment.settings.KillSwitchFragment_MembersInjector;
import com.mirera.vgep.fragment.settings.LanguageSettingsFragment;
import com.mirera.vgep.fragment.settings.LanguageSettingsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.settings.LanguageSettingsFragment_MembersInjector;
import com.mirera.vgep.fragment.settings.ProfileFragment;
import com.mirera.vgep.fragment.settings.ProfileFragment_GeneratedInjector;
import com.mirera.vgep.fragment.settings.ProfileFragment_MembersInjector;
import com.mirera.vgep.fragment.settings.ProxySettingFragment;
import com.mirera.vgep.fragment.settings.ProxySettingFragment_GeneratedInjector;
import com.mirera.vgep.fragment.settings.ProxySettingFragment_MembersInjector;
import com.mirera.vgep.fragment.settings.QrScannerDeviceLinkingFragment;
import com.mirera.vgep.fragment.settings.QrScannerDeviceLinkingFragment_GeneratedInjector;
import com.mirera.vgep.fragment.settings.QrScannerDeviceLinkingFragment_MembersInjector;
import com.mirera.vgep.fragment.settings.QrScannerFragment;
import com.mirera.vgep.fragment.settings.QrScannerFragment_GeneratedInjector;
import com.mirera.vgep.fragment.settings.QrScannerFragment_MembersInjector;
import com.mirera.vgep.fragment.settings.SettingsFragment;
import com.mirera.vgep.fragment.settings.SettingsFragment_GeneratedInjector;
import com.mirera.vgep.fragment.settings.SettingsFragment_MembersInjector;
import com.mirera.vgep.fragment.speedtest.result.SpeedTestResultFragment;
import com.mirera.vgep.fragment.speedtest.result.SpeedTestResultFragment_GeneratedInjector;
import com.mirera.vgep.fragment.speedtest.result.SpeedTestResultFragment_MembersInjector;
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragment;
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragment_GeneratedInjector;
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragment_MembersInjector;
import com.mirera.vgep.fragment.speedtest.test.SpeedTestMainFragment;
import com.mirera.vgep.fragment.speedtest.test.SpeedTestMainFragment_GeneratedInjector;
import com.mirera.vgep.fragment.speedtest.test.SpeedTestMainFragment_MembersInjector;
import com.mirera.vgep.fragment.vpn.BaseFragment;
import com.mirera.vgep.fragment.vpn.BaseFragment_GeneratedInjector;
import com.mirera.vgep.fragment.vpn.BaseFragment_MembersInjector;
import com.mirera.vgep.fragment.vpn.VpnConnectionFragment;
import com.mirera.vgep.fragment.vpn.VpnConnectionFragment_GeneratedInjector;
import com.mirera.vgep.fragment.vpn.VpnConnectionFragment_MembersInjector;
import com.mirera.vgep.fragment.vpn.VpnServerChangeFragment;
import com.mirera.vgep.fragment.vpn.VpnServerChangeFragment_GeneratedInjector;
import com.mirera.vgep.fragment.vpn.VpnServerChangeFragment_MembersInjector;

import app.entrypoint.FragmentDependencies;
import app.mapper.MapperFunction;
import app.provider.FragmentDependencyProvider;
import app.stats.EventObserver;
import app.stats.EventPurger;
import app.vpn.CustomWebViewClient;

/**
 * Implements one injector interface per fragment type, plus the two fragment-dependency
 * interfaces. Whatever holds this component as a given fragment's injector interface reaches the
 * matching inject method below. Supporting a new fragment takes both an entry in this list and an
 * inject method with the exact name that interface declares.
 */
public final class FragmentComponentImpl implements AddChildProfileFragment_GeneratedInjector,
    AdBlockerFragment_GeneratedInjector,
    ProfileFragment_GeneratedInjector, CreateAccountFragment_GeneratedInjector,
    ForgotPasswordFragment_GeneratedInjector, LoginFragment_GeneratedInjector,
    ResetPasswordFragment_GeneratedInjector, VerifyEmailFragment_GeneratedInjector,
    KillSwitchFragment_GeneratedInjector, QrScannerDeviceLinkingFragment_GeneratedInjector,
    QrScannerFragment_GeneratedInjector, SettingsFragment_GeneratedInjector,
    SpeedTestGoFragment_GeneratedInjector,
    VpnServerChangeFragment_GeneratedInjector, ConfigureRestrictionFragment_GeneratedInjector,
    ChildProfileSetupCompleteFragment_GeneratedInjector,
    AppBypassFragment_GeneratedInjector, SecuritySettingsFragment_GeneratedInjector,
    ParentPasswordFragment_GeneratedInjector, BaseFragment_GeneratedInjector,
    ChatFragment_GeneratedInjector, DomainBypassFragment_GeneratedInjector,
    DevModeFragment_GeneratedInjector, LanguageSettingsFragment_GeneratedInjector,
    ViewWebsiteBottomSheetFragment_GeneratedInjector, ChildVoiceEnrollmentFragment_GeneratedInjector,
    ParentVoiceEnrollmentFragment_GeneratedInjector, VoiceModeFragment_GeneratedInjector,
    SpeedTestResultFragment_GeneratedInjector, SpeedTestMainFragment_GeneratedInjector,
    VpnConnectionFragment_GeneratedInjector, ReferralDashboardFragment_GeneratedInjector,
    ReferAndEarnIntroFragment_GeneratedInjector, KillSwitchDetailsFragment_GeneratedInjector,
    ParentalControlDashboardFragment_GeneratedInjector, ProxySettingFragment_GeneratedInjector,
    ParentalControlBypassAppsFragment_GeneratedInjector, WhoUsingTheAppFragment_GeneratedInjector,
    DevModeConnectionStatusFragment_GeneratedInjector,
    DevModePremiumFragment_GeneratedInjector, DevModeUpdateAdsTimeFragment_GeneratedInjector,
    DevModeNotificationFragment_GeneratedInjector, DevModeSocketSessionLogsFragment_GeneratedInjector,
    DevModeAdsAnalyticsFragment_GeneratedInjector,
    DevModeAppLogsFragment_GeneratedInjector, DevModeDataUsageFragment_GeneratedInjector,
    DevModeEventsFragment_GeneratedInjector, DevModeFirestoreFragment_GeneratedInjector,
    DevModeSessionsFragment_GeneratedInjector, DevModeSessionsListFragment_GeneratedInjector,
    DevModeSessionsStatsFragment_GeneratedInjector, FragmentDependencies,
    FragmentDependencyProvider {
  // Source of the application-level objects. Inject methods read it each time rather than caching
  // what it returns, so every injection asks the app component's providers again.
  public final AppComponent appComponent;

  // Source of the objects tied to the hosting activity. These are the VPN controller from
  // createVpnViewModel(), the VPN ad manager provider and the view-model factory returned by
  // getHiltInternalFactoryFactory.
  public final ActivityComponent activityComponent;

  // Stores both parents as given, with no null check. A null parent does not fail here; it fails
  // with a NullPointerException in the first inject method that dereferences it.
  public FragmentComponentImpl(AppComponent appComponent, ActivityComponent activityComponent) {
    this.appComponent = appComponent;
    this.activityComponent = activityComponent;
  }

  // Gets the child profile DAO from provideDao(), a direct method on the app component rather than
  // a provider's get(). The child setup-complete and parental dashboard fragments use the same
  // call, so whether they share one DAO depends on that method alone.
  @Override
  public void injectAddChildProfileFragment(AddChildProfileFragment addChildProfileFragment) {
    AddChildProfileFragment_MembersInjector.injectChildProfileDao(addChildProfileFragment, appComponent.provideDao());
  }

  // Mixes the two sources: the preference manager and the analytics interceptor come from
  // app-level providers, while the VPN controller is whatever the activity component's
  // createVpnViewModel() returns for this one call.
  @Override
  public void injectAdBlockerFragment(AdBlockerFragment adBlockerFragment) {
    AdBlockerFragment_MembersInjector.injectSharedPreferenceManager(adBlockerFragment, appComponent.sharedPreferenceManager.get());
    AdBlockerFragment_MembersInjector.injectVpnController(adBlockerFragment, activityComponent.createVpnViewModel());
    AdBlockerFragment_MembersInjector.injectLogAnalyticsInterceptor(adBlockerFragment, appComponent.logAnalytics.get());
  }

  @Override
  public void injectProfileFragment(ProfileFragment profileFragment) {
    // The application context is the app module's baseApplication object cast to BaseApplication.
    // The same cast is repeated for every fragment below that takes an application context, except
    // the two that read appComponent.context instead. If that object were of another type, each of
    // these casts would throw ClassCastException during injection.
    ProfileFragment_MembersInjector.injectApplicationContext(profileFragment, (BaseApplication) appComponent.appModule.baseApplication);
    ProfileFragment_MembersInjector.injectSharedPreferenceManager(profileFragment, appComponent.sharedPreferenceManager.get());
  }

  // Account creation needs the application context and the preference manager, and nothing else
  // from this component.
  @Override
  public void injectCreateAccountFragment(CreateAccountFragment createAccountFragment) {
    CreateAccountFragment_MembersInjector.injectApplicationContext(createAccountFragment, (BaseApplication) appComponent.appModule.baseApplication);
    CreateAccountFragment_MembersInjector.injectSharedPreferenceManager(createAccountFragment, appComponent.sharedPreferenceManager.get());
  }

  // The forgot-password and reset-password screens each need only the cast application context.
  @Override
  public void injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment) {
    ForgotPasswordFragment_MembersInjector.injectApplicationContext(forgotPasswordFragment, (BaseApplication) appComponent.appModule.baseApplication);
  }

  // The only fragment in this component that receives the secure storage manager. It is injected
  // after the application context and the preference manager.
  @Override
  public void injectLoginFragment(LoginFragment loginFragment) {
    LoginFragment_MembersInjector.injectApplicationContext(loginFragment, (BaseApplication) appComponent.appModule.baseApplication);
    LoginFragment_MembersInjector.injectSharedPreferenceManager(loginFragment, appComponent.sharedPreferenceManager.get());
    LoginFragment_MembersInjector.injectSecureStorageManager(loginFragment, appComponent.secureStorageManager.get());
  }

  @Override
  public void injectResetPasswordFragment(ResetPasswordFragment resetPasswordFragment) {
    ResetPasswordFragment_MembersInjector.injectApplicationContext(resetPasswordFragment, (BaseApplication) appComponent.appModule.baseApplication);
  }

  // Email verification takes the same pair as account creation: the application context and the
  // preference manager.
  @Override
  public void injectVerifyEmailFragment(VerifyEmailFragment verifyEmailFragment) {
    VerifyEmailFragment_MembersInjector.injectApplicationContext(verifyEmailFragment, (BaseApplication) appComponent.appModule.baseApplication);
    VerifyEmailFragment_MembersInjector.injectSharedPreferenceManager(verifyEmailFragment, appComponent.sharedPreferenceManager.get());
  }

  // Needs the billing provider and the analytics logger, both from app-level providers.
  @Override
  public void injectKillSwitchFragment(KillSwitchFragment killSwitchFragment) {
    KillSwitchFragment_MembersInjector.injectBillingProvider(killSwitchFragment, appComponent.billingProvider.get());
    KillSwitchFragment_MembersInjector.injectLogAnalytics(killSwitchFragment, appComponent.logAnalytics.get());
  }

  // The device-linking scanner receives analytics only. The plain QR scanner below also gets the
  // server repository.
  @Override
  public void injectQrScannerDeviceLinkingFragment(
      QrScannerDeviceLinkingFragment qrScannerDeviceLinkingFragment) {
    QrScannerDeviceLinkingFragment_MembersInjector.injectLogAnalytics(qrScannerDeviceLinkingFragment, appComponent.logAnalytics.get());
  }

  // Both values come from app-level providers. The server repository is the same one BaseFragment
  // receives through its own injector.
  @Override
  public void injectQrScannerFragment(QrScannerFragment qrScannerFragment) {
    QrScannerFragment_MembersInjector.injectServerRepository(qrScannerFragment, appComponent.serverRepository.get());
    QrScannerFragment_MembersInjector.injectLogAnalytics(qrScannerFragment, appComponent.logAnalytics.get());
  }

  // Settings reads the analytics logger and the remote config manager.
  @Override
  public void injectSettingsFragment(SettingsFragment settingsFragment) {
    SettingsFragment_MembersInjector.injectLogAnalytics(settingsFragment, appComponent.logAnalytics.get());
    SettingsFragment_MembersInjector.injectRemoteConfigManager(settingsFragment, appComponent.remoteConfigManager.get());
  }

  // Takes five app-level objects. It is one of the two fragments here, with the app bypass screen,
  // that receive both the ad manager and the ad tracking helper.
  @Override
  public void injectSpeedTestGoFragment(SpeedTestGoFragment speedTestGoFragment) {
    SpeedTestGoFragment_MembersInjector.injectSharedPreferenceManager(speedTestGoFragment, appComponent.sharedPreferenceManager.get());
    SpeedTestGoFragment_MembersInjector.injectRemoteConfigManager(speedTestGoFragment, appComponent.remoteConfigManager.get());
    SpeedTestGoFragment_MembersInjector.injectAdManager(speedTestGoFragment, appComponent.adManager.get());
    SpeedTestGoFragment_MembersInjector.injectLogAnalytics(speedTestGoFragment, appComponent.logAnalytics.get());
    SpeedTestGoFragment_MembersInjector.injectAdTrackingHelper(speedTestGoFragment, appComponent.adTrackingHelper.get());
  }

  // This fragment first receives the server repository through BaseFragment_MembersInjector,
  // exactly as injectBaseFragment does. Its own injector then supplies five more values, one of
  // which is the activity's VPN controller.
  @Override
  public void injectVpnServerChangeFragment(VpnServerChangeFragment vpnServerChangeFragment) {
    // This sets the BaseFragment-level field on this fragment. Without it, this fragment would
    // lack the repository that injectBaseFragment provides. The connection and proxy screens begin
    // with the same call.
    BaseFragment_MembersInjector.injectServerRepository(vpnServerChangeFragment, appComponent.serverRepository.get());
    VpnServerChangeFragment_MembersInjector.injectSharedPreferenceManager(vpnServerChangeFragment, appComponent.sharedPreferenceManager.get());
    VpnServerChangeFragment_MembersInjector.injectBillingProvider(vpnServerChangeFragment, appComponent.billingProvider.get());
    VpnServerChangeFragment_MembersInjector.injectLogAnalytics(vpnServerChangeFragment, appComponent.logAnalytics.get());
    VpnServerChangeFragment_MembersInjector.injectVpnController(vpnServerChangeFragment, activityComponent.createVpnViewModel());
    // The application context is set last, through the same BaseApplication cast used elsewhere.
    VpnServerChangeFragment_MembersInjector.injectApplicationContext(vpnServerChangeFragment, (BaseApplication) appComponent.appModule.baseApplication);
  }

  // Restriction setup takes the application context and analytics.
  @Override
  public void injectConfigureRestrictionFragment(
      ConfigureRestrictionFragment configureRestrictionFragment) {
    ConfigureRestrictionFragment_MembersInjector.injectApplicationContext(configureRestrictionFragment, (BaseApplication) appComponent.appModule.baseApplication);
    ConfigureRestrictionFragment_MembersInjector.injectLogAnalytics(configureRestrictionFragment, appComponent.logAnalytics.get());
  }

  // Gets only the child profile DAO, through the same provideDao() call used by the add-child and
  // dashboard screens.
  @Override
  public void injectChildProfileSetupCompleteFragment(
      ChildProfileSetupCompleteFragment childProfileSetupCompleteFragment) {
    ChildProfileSetupCompleteFragment_MembersInjector.injectChildProfileDao(childProfileSetupCompleteFragment, appComponent.provideDao());
  }

  // Receives four app-level objects. The domain bypass screen gets three of these, all but the ad
  // tracking helper.
  @Override
  public void injectAppBypassFragment(AppBypassFragment appBypassFragment) {
    AppBypassFragment_MembersInjector.injectLogAnalytics(appBypassFragment, appComponent.logAnalytics.get());
    AppBypassFragment_MembersInjector.injectSharedPreferenceManager(appBypassFragment, appComponent.sharedPreferenceManager.get());
    AppBypassFragment_MembersInjector.injectAdManager(appBypassFragment, appComponent.adManager.get());
    AppBypassFragment_MembersInjector.injectAdTrackingHelper(appBypassFragment, appComponent.adTrackingHelper.get());
  }

  // Takes only the application context.
  @Override
  public void injectSecuritySettingsFragment(
      SecuritySettingsFragment securitySettingsFragment) {
    // The injector is written with its full package name even though the same class is imported
    // above. Both forms refer to one class.
    com.mirera.vgep.fragment.chat.SecuritySettingsFragment_MembersInjector.injectApplicationContext(securitySettingsFragment, (BaseApplication) appComponent.appModule.baseApplication);
  }

  // Receives only the voice identification repository from its app-level provider, also written
  // with the full package name.
  @Override
  public void injectParentPasswordFragment(ParentPasswordFragment parentPasswordFragment) {
    com.mirera.vgep.fragment.parental_control.ParentPasswordFragment_MembersInjector.injectVoiceIdentificationRepository(parentPasswordFragment, appComponent.voiceIdentificationRepository.get());
  }

  // Sets just the server repository. Subclass screens that call this same injector first get it
  // this way too.
  @Override
  public void injectBaseFragment(BaseFragment baseFragment) {
    BaseFragment_MembersInjector.injectServerRepository(baseFragment, appComponent.serverRepository.get());
  }

  // The widest set in this component: eight values. The VPN controller comes from the activity
  // component; the real-time VPN monitor, TTS manager, ad manager, remote config and preferences
  // come from the app component.
  @Override
  public void injectChatFragment(ChatFragment chatFragment) {
    ChatFragment_MembersInjector.injectLogAnalytics(chatFragment, appComponent.logAnalytics.get());
    ChatFragment_MembersInjector.injectVpnController(chatFragment, activityComponent.createVpnViewModel());
    ChatFragment_MembersInjector.injectRealTimeVpnMonitor(chatFragment, appComponent.realTimeVpnMonitor.get());
    ChatFragment_MembersInjector.injectRemoteConfigManager(chatFragment, appComponent.remoteConfigManager.get());
    ChatFragment_MembersInjector.injectAdManager(chatFragment, appComponent.adManager.get());
    ChatFragment_MembersInjector.injectApplicationContext(chatFragment, (BaseApplication) appComponent.appModule.baseApplication);
    ChatFragment_MembersInjector.injectSharedPreferenceManager(chatFragment, appComponent.sharedPreferenceManager.get());
    ChatFragment_MembersInjector.injectTtsManager(chatFragment, appComponent.ttsManager.get());
  }

  // Takes analytics, preferences and the ad manager, but no ad tracking helper, unlike the app
  // bypass screen.
  @Override
  public void injectDomainBypassFragment(DomainBypassFragment domainBypassFragment) {
    DomainBypassFragment_MembersInjector.injectLogAnalytics(domainBypassFragment, appComponent.logAnalytics.get());
    DomainBypassFragment_MembersInjector.injectSharedPreferenceManager(domainBypassFragment, appComponent.sharedPreferenceManager.get());
    DomainBypassFragment_MembersInjector.injectAdManager(domainBypassFragment, appComponent.adManager.get());
  }

  // The dev-mode host screen only reads remote config. Each of its tab fragments below has its own
  // inject method.
  @Override
  public void injectDevModeFragment(DevModeFragment devModeFragment) {
    DevModeFragment_MembersInjector.injectRemoteConfigManager(devModeFragment, appComponent.remoteConfigManager.get());
  }

  // Language settings take analytics only.
  @Override
  public void injectLanguageSettingsFragment(
      LanguageSettingsFragment languageSettingsFragment) {
    LanguageSettingsFragment_MembersInjector.injectLogAnalytics(languageSettingsFragment, appComponent.logAnalytics.get());
  }

  // The application context comes from appComponent.context.get() rather than from the cast base
  // application, so no cast takes place on this path.
  @Override
  public void injectViewWebsiteBottomSheetFragment(
      ViewWebsiteBottomSheetFragment viewWebsiteBottomSheetFragment) {
    ViewWebsiteBottomSheetFragment_MembersInjector.injectApplicationContext(viewWebsiteBottomSheetFragment, appComponent.context.get());
    // The web view client gets a fresh set of callbacks for every fragment
    CustomWebViewClient webViewClient = new CustomWebViewClient();
    // The two page hooks each get their own DataMapper, built with the argument shown. All three
    // callbacks are assigned before the client is passed to the fragment.
    webViewClient.onPageStarted = new DataMapper(25);
    webViewClient.onPageFinished = new DataMapper(25);
    // The error hook uses a different type, MapperFunction, with its own constructor argument.
    webViewClient.onReceivedError = new MapperFunction(15);
    // The fragment receives the client that was just built. This component keeps no reference to
    // it, so each fragment owns its own client.
    ViewWebsiteBottomSheetFragment_MembersInjector.injectCustomWebViewClient(viewWebsiteBottomSheetFragment, webViewClient);
  }

  // Child voice enrollment needs the application context only; parent enrollment below is the
  // same.
  @Override
  public void injectChildVoiceEnrollmentFragment(
      ChildVoiceEnrollmentFragment childVoiceEnrollmentFragment) {
    ChildVoiceEnrollmentFragment_MembersInjector.injectApplicationContext(childVoiceEnrollmentFragment, (BaseApplication) appComponent.appModule.baseApplication);
  }

  @Override
  public void injectParentVoiceEnrollmentFragment(
      ParentVoiceEnrollmentFragment parentVoiceEnrollmentFragment) {
    ParentVoiceEnrollmentFragment_MembersInjector.injectApplicationContext(parentVoiceEnrollmentFragment, (BaseApplication) appComponent.appModule.baseApplication);
  }

  // Combines the application context, preferences, the activity's VPN controller and the voice
  // session service from its app-level provider.
  @Override
  public void injectVoiceModeFragment(VoiceModeFragment voiceModeFragment) {
    VoiceModeFragment_MembersInjector.injectApplicationContext(voiceModeFragment, (BaseApplication) appComponent.appModule.baseApplication);
    VoiceModeFragment_MembersInjector.injectSharedPreferenceManager(voiceModeFragment, appComponent.sharedPreferenceManager.get());
    VoiceModeFragment_MembersInjector.injectVpnController(voiceModeFragment, activityComponent.createVpnViewModel());
    VoiceModeFragment_MembersInjector.injectVoiceSessionServiceImpl(voiceModeFragment, appComponent.voiceSessionService.get());
  }

  // The speed test result screen takes billing, preferences and analytics.
  @Override
  public void injectSpeedTestResultFragment(SpeedTestResultFragment speedTestResultFragment) {
    SpeedTestResultFragment_MembersInjector.injectBillingProvider(speedTestResultFragment, appComponent.billingProvider.get());
    SpeedTestResultFragment_MembersInjector.injectSharedPreferenceManager(speedTestResultFragment, appComponent.sharedPreferenceManager.get());
    SpeedTestResultFragment_MembersInjector.injectLogAnalytics(speedTestResultFragment, appComponent.logAnalytics.get());
  }

  // The running speed test takes analytics and preferences.
  @Override
  public void injectSpeedTestMainFragment(SpeedTestMainFragment speedTestMainFragment) {
    SpeedTestMainFragment_MembersInjector.injectLogAnalytics(speedTestMainFragment, appComponent.logAnalytics.get());
    SpeedTestMainFragment_MembersInjector.injectSharedPreferenceManager(speedTestMainFragment, appComponent.sharedPreferenceManager.get());
  }

  // After the BaseFragment-level server repository is set, six own fields follow. Two of them come
  // from the activity component: the controller from createVpnViewModel() and the ad manager from
  // the activity's vpnAdManager provider, the only place that provider is read.
  @Override
  public void injectVpnConnectionFragment(VpnConnectionFragment vpnConnectionFragment) {
    BaseFragment_MembersInjector.injectServerRepository(vpnConnectionFragment, appComponent.serverRepository.get());
    VpnConnectionFragment_MembersInjector.injectLogAnalytics(vpnConnectionFragment, appComponent.logAnalytics.get());
    VpnConnectionFragment_MembersInjector.injectVpnController(vpnConnectionFragment, activityComponent.createVpnViewModel());
    // The only injection point that uses the activity-level ad manager. The other ad-using screens
    // get appComponent.adManager instead.
    VpnConnectionFragment_MembersInjector.injectVpnAdManager(vpnConnectionFragment, activityComponent.vpnAdManager.get());
    VpnConnectionFragment_MembersInjector.injectRemoteConfigManager(vpnConnectionFragment, appComponent.remoteConfigManager.get());
    VpnConnectionFragment_MembersInjector.injectBillingProvider(vpnConnectionFragment, appComponent.billingProvider.get());
    VpnConnectionFragment_MembersInjector.injectInAppRatingManager(vpnConnectionFragment, appComponent.inAppRatingManager.get());
  }

  // The referral dashboard takes the application context, preferences and the billing provider.
  @Override
  public void injectReferralDashboardFragment(ReferralDashboardFragment referralDashboardFragment) {
    ReferralDashboardFragment_MembersInjector.injectApplicationContext(referralDashboardFragment, (BaseApplication) appComponent.appModule.baseApplication);
    ReferralDashboardFragment_MembersInjector.injectSharedPreferenceManager(referralDashboardFragment, appComponent.sharedPreferenceManager.get());
    ReferralDashboardFragment_MembersInjector.injectBillingProvider(referralDashboardFragment, appComponent.billingProvider.get());
  }

  // The referral intro screen needs only the application context.
  @Override
  public void injectReferAndEarnIntroFragment(
      ReferAndEarnIntroFragment referAndEarnIntroFragment) {
    ReferAndEarnIntroFragment_MembersInjector.injectApplicationContext(referAndEarnIntroFragment, (BaseApplication) appComponent.appModule.baseApplication);
  }

  // Kill switch details need analytics only, while the kill switch screen itself also gets
  // billing.
  @Override
  public void injectKillSwitchDetailsFragment(
      KillSwitchDetailsFragment killSwitchDetailsFragment) {
    KillSwitchDetailsFragment_MembersInjector.injectLogAnalytics(killSwitchDetailsFragment, appComponent.logAnalytics.get());
  }

  // The dashboard combines the child profile DAO from provideDao() with the application context.
  @Override
  public void injectParentalControlDashboardFragment(
      ParentalControlDashboardFragment parentalControlDashboardFragment) {
    ParentalControlDashboardFragment_MembersInjector.injectChildProfileDao(parentalControlDashboardFragment, appComponent.provideDao());
    ParentalControlDashboardFragment_MembersInjector.injectApplicationContext(parentalControlDashboardFragment, (BaseApplication) appComponent.appModule.baseApplication);
  }

  // Starts with the BaseFragment-level server repository, like the connection and server-change
  // screens, and then sets preferences, billing and analytics.
  @Override
  public void injectProxySettingFragment(ProxySettingFragment proxySettingFragment) {
    BaseFragment_MembersInjector.injectServerRepository(proxySettingFragment, appComponent.serverRepository.get());
    ProxySettingFragment_MembersInjector.injectSharedPreferenceManager(proxySettingFragment, appComponent.sharedPreferenceManager.get());
    ProxySettingFragment_MembersInjector.injectBillingProvider(proxySettingFragment, appComponent.billingProvider.get());
    ProxySettingFragment_MembersInjector.injectLogAnalytics(proxySettingFragment, appComponent.logAnalytics.get());
  }

  // Empty: this fragment receives nothing from this component, and the call has no effect.
  @Override
  public void injectParentalControlBypassAppsFragment(
      ParentalControlBypassAppsFragment parentalControlBypassAppsFragment) {
  }

  // Also empty, so calling it changes nothing on the fragment.
  @Override
  public void injectWhoUsingTheAppFragment(WhoUsingTheAppFragment whoUsingTheAppFragment) {
  }

  // Builds two small use-case objects on each call and takes the VPN controller and two timer
  // managers.
  @Override
  public void injectDevModeConnectionStatusFragment(
      DevModeConnectionStatusFragment devModeConnectionStatusFragment) {
    // The event observer wraps the repository from one get() call on the event repository
    // provider.
    DevModeConnectionStatusFragment_MembersInjector.injectGetEventsUseCase(devModeConnectionStatusFragment, new EventObserver(appComponent.eventRepository.get()));
    // A second get() feeds the event purger, so the observer and the purger hold the same
    // repository only if that provider returns a shared instance.
    DevModeConnectionStatusFragment_MembersInjector.injectClearEventsUseCase(devModeConnectionStatusFragment, new EventPurger(appComponent.eventRepository.get()));
    // The controller comes from the activity component, like on the main VPN screens.
    DevModeConnectionStatusFragment_MembersInjector.injectVpnController(devModeConnectionStatusFragment, activityComponent.createVpnViewModel());
    DevModeConnectionStatusFragment_MembersInjector.injectVpnTimerManager(devModeConnectionStatusFragment, appComponent.vpnTimerManager.get());
    // The AI timer manager is injected next to the plain VPN timer manager. Each one comes from
    // its own app-level provider.
    DevModeConnectionStatusFragment_MembersInjector.injectAiVpnTimerManager(devModeConnectionStatusFragment, appComponent.aiVpnTimerManager.get());
  }

  // The premium tab needs only the preference manager.
  @Override
  public void injectDevModePremiumFragment(DevModePremiumFragment devModePremiumFragment) {
    DevModePremiumFragment_MembersInjector.injectSharedPreferenceManager(devModePremiumFragment, appComponent.sharedPreferenceManager.get());
  }

  // Like the web sheet, it takes its context from appComponent.context.get(), with no
  // BaseApplication cast.
  @Override
  public void injectDevModeUpdateAdsTimeFragment(
      DevModeUpdateAdsTimeFragment devModeUpdateAdsTimeFragment) {
    DevModeUpdateAdsTimeFragment_MembersInjector.injectApplicationContext(devModeUpdateAdsTimeFragment, appComponent.context.get());
    DevModeUpdateAdsTimeFragment_MembersInjector.injectRemoteConfigManager(devModeUpdateAdsTimeFragment, appComponent.remoteConfigManager.get());
    // The free VPN quota manager is whatever appComponent.createVpnManager() returns for this
    // call. Whether that is a new object each time depends on that method.
    DevModeUpdateAdsTimeFragment_MembersInjector.injectFreeVpnQuotaManager(devModeUpdateAdsTimeFragment, appComponent.createVpnManager());
  }

  // Sets four notification managers, each from its own app-level provider and in the order listed.
  @Override
  public void injectDevModeNotificationFragment(
      DevModeNotificationFragment devModeNotificationFragment) {
    DevModeNotificationFragment_MembersInjector.injectIdleSessionNotificationManager(devModeNotificationFragment, appComponent.idleSessionNotificationManager.get());
    DevModeNotificationFragment_MembersInjector.injectDisconnectedProtectionNotificationManager(devModeNotificationFragment, appComponent.disconnectedProtectionNotificationManager.get());
    DevModeNotificationFragment_MembersInjector.injectDailyReminderNotificationManager(devModeNotificationFragment, appComponent.dailyReminderNotificationManager.get());
    DevModeNotificationFragment_MembersInjector.injectWeeklyInactivityNotificationManager(devModeNotificationFragment, appComponent.weeklyInactivityNotificationManager.get());
  }

  // The socket session log tab takes the preference manager alone.
  @Override
  public void injectDevModeSocketSessionLogsFragment(
      DevModeSocketSessionLogsFragment devModeSocketSessionLogsFragment) {
    DevModeSocketSessionLogsFragment_MembersInjector.injectSharedPreferenceManager(devModeSocketSessionLogsFragment, appComponent.sharedPreferenceManager.get());
  }

  // This and the seven inject methods below are empty. These dev-mode tabs get nothing from this
  // component, and calling any of them leaves the fragment unchanged.
  @Override
  public void injectDevModeAdsAnalyticsFragment(
      DevModeAdsAnalyticsFragment devModeAdsAnalyticsFragment) {
  }

  // Empty, so the app log tab takes no fields from here.
  @Override
  public void injectDevModeAppLogsFragment(DevModeAppLogsFragment devModeAppLogsFragment) {
  }

  // Empty, so the data usage tab takes no fields from here.
  @Override
  public void injectDevModeDataUsageFragment(DevModeDataUsageFragment devModeDataUsageFragment) {
  }

  // Empty, so the events tab takes no fields from here, even though the connection status tab
  // builds event use cases.
  @Override
  public void injectDevModeEventsFragment(DevModeEventsFragment devModeEventsFragment) {
  }

  // Empty, so the Firestore tab takes no fields from here.
  @Override
  public void injectDevModeFirestoreFragment(DevModeFirestoreFragment devModeFirestoreFragment) {
  }

  // Empty, so the sessions tab takes no fields from here.
  @Override
  public void injectDevModeSessionsFragment(DevModeSessionsFragment devModeSessionsFragment) {
  }

  // Empty, so the sessions list tab takes no fields from here.
  @Override
  public void injectDevModeSessionsListFragment(
      DevModeSessionsListFragment devModeSessionsListFragment) {
  }

  // Empty, so the sessions stats tab takes no fields from here.
  @Override
  public void injectDevModeSessionsStatsFragment(
      DevModeSessionsStatsFragment devModeSessionsStatsFragment) {
  }

  /** A fragment's view models come from the view-model factory of its activity's component. */
  @Override
  public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Returns the activity component's factory directly instead of building one. It is read from
    // the activity component on every call.
    return activityComponent.getHiltInternalFactoryFactory();
  }
}
