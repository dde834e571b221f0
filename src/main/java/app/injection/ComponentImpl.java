/*
 * View-model component that creates one SwitchingProvider for each index from 0 to 29, each bound
 * to the application component and to this instance. It exposes these providers to Hilt's
 * view-model factory, keyed by view-model class name. Nothing is built when the component is
 * created; a view model is constructed only when the factory calls get() on its provider.
 */
package app.injection;

public final class ComponentImpl extends ComponentBase {
    /**
     * Passed to every provider so that their get() can reach the application-level providers.
     */
    public final AppComponent appComponent;
    /**
     * Field names do not describe what is built: index 0 yields app.childprofile.AppBypassViewModel,
     * not a data source, so go by the index.
     */
    public final SwitchingProvider dataSourceProvider;
    /**
     * Index 1 builds app.viewmodel.AppBypassViewModel, which is put under that name in
     * getHiltViewModelMap.
     */
    public final SwitchingProvider appSetupProvider;
    public final SwitchingProvider authProvider;
    public final SwitchingProvider profileProvider;
    public final SwitchingProvider navigatorProvider;
    public final SwitchingProvider uiProvider;
    public final SwitchingProvider dataProvider;
    public final SwitchingProvider presenterProvider;
    public final SwitchingProvider controllerProvider;
    public final SwitchingProvider fragmentProvider;
    public final SwitchingProvider receiverProvider;
    public final SwitchingProvider coordinatorProvider;
    public final SwitchingProvider workerProvider;
    public final SwitchingProvider serviceProvider;
    public final SwitchingProvider adapterProvider;
    public final SwitchingProvider mapperProvider;
    public final SwitchingProvider storeProvider;
    public final SwitchingProvider listenerProvider;
    public final SwitchingProvider helperProvider;
    public final SwitchingProvider handlerProvider;
    public final SwitchingProvider monitorProvider;
    public final SwitchingProvider loaderProvider;
    public final SwitchingProvider trackerProvider;
    public final SwitchingProvider observerProvider;
    public final SwitchingProvider cleanerProvider;
    public final SwitchingProvider notifierProvider;
    /**
     * Index 26 builds SpeedTestGoFragmentViewModel. It is the one entry whose map key comes from a
     * generated constant rather than a string literal.
     */
    public final SwitchingProvider speedTestProvider;
    /**
     * Index 27 builds app.viewmodel.SpeedTestViewModel, not a network object.
     */
    public final SwitchingProvider networkProvider;
    public final SwitchingProvider dispatcherProvider;
    public final SwitchingProvider sinkProvider;

    /**
     * Each provider's index must match its case in SwitchingProvider.get and the key it is put
     * under in getHiltViewModelMap. Changing one without the others makes the factory build the
     * wrong view model for a class name, or throw the AssertionError default.
     */
    public ComponentImpl(AppComponent component, SingletonComponent container) {
        this.appComponent = component;

        this.dataSourceProvider = new SwitchingProvider(component, this, 0);
        this.appSetupProvider = new SwitchingProvider(component, this, 1);
        this.authProvider = new SwitchingProvider(component, this, 2);
        this.profileProvider = new SwitchingProvider(component, this, 3);
        this.navigatorProvider = new SwitchingProvider(component, this, 4);
        this.uiProvider = new SwitchingProvider(component, this, 5);
        this.dataProvider = new SwitchingProvider(component, this, 6);
        this.presenterProvider = new SwitchingProvider(component, this, 7);
        this.controllerProvider = new SwitchingProvider(component, this, 8);
        this.fragmentProvider = new SwitchingProvider(component, this, 9);
        this.receiverProvider = new SwitchingProvider(component, this, 10);
        this.coordinatorProvider = new SwitchingProvider(component, this, 11);
        this.workerProvider = new SwitchingProvider(component, this, 12);
        this.serviceProvider = new SwitchingProvider(component, this, 13);
        this.adapterProvider = new SwitchingProvider(component, this, 14);
        this.mapperProvider = new SwitchingProvider(component, this, 15);
        this.storeProvider = new SwitchingProvider(component, this, 16);
        this.listenerProvider = new SwitchingProvider(component, this, 17);
        this.helperProvider = new SwitchingProvider(component, this, 18);
        this.handlerProvider = new SwitchingProvider(component, this, 19);
        this.monitorProvider = new SwitchingProvider(component, this, 20);
        this.loaderProvider = new SwitchingProvider(component, this, 21);
        this.trackerProvider = new SwitchingProvider(component, this, 22);
        this.observerProvider = new SwitchingProvider(component, this, 23);
        this.cleanerProvider = new SwitchingProvider(component, this, 24);
        this.notifierProvider = new SwitchingProvider(component, this, 25);
        this.speedTestProvider = new SwitchingProvider(component, this, 26);
        this.networkProvider = new SwitchingProvider(component, this, 27);
        this.dispatcherProvider = new SwitchingProvider(component, this, 28);
        this.sinkProvider = new SwitchingProvider(component, this, 29);
    }
  /**
   * Each view model's provider under its class name: the same keys, in the same order, as the key
   * set of ActivityComponent.getHiltInternalFactoryFactory.
   */
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public java.util.Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
    // The capacity of 30 equals the number of put calls below; newMapBuilder presizes the map to
    // it.
    dagger.internal.MapBuilder views = dagger.internal.MapBuilder.newMapBuilder(30);
    // Keys are class-name strings rather than Class objects. LazyClassKeyMap.of lets lookups by
    // Class match them by name.
    views.put("app.childprofile.AppBypassViewModel", dataSourceProvider);
    // Same simple name as index 0 but a different package; the full name keeps the two keys
    // distinct.
    views.put("app.viewmodel.AppBypassViewModel", appSetupProvider);
    views.put("app.viewmodel.ChatViewModel", authProvider);
    views.put("app.childprofile.VoiceEnrollViewModel", profileProvider);
    views.put("app.childprofile.ParentalControlViewModel", navigatorProvider);
    views.put("app.session.EventsViewModel", uiProvider);
    views.put("app.viewmodel.AppLogViewModel", dataProvider);
    views.put("app.session.SessionsViewModel", presenterProvider);
    views.put("app.session.EventsViewModel2", controllerProvider);
    views.put("app.session.VpnConfigViewModel", fragmentProvider);
    views.put("app.session.DevModeViewModel", receiverProvider);
    views.put("app.session.SessionDashboardViewModel", coordinatorProvider);
    views.put("app.viewmodel.SocketSessionViewModel", workerProvider);
    views.put("app.session.PreferencesViewModel", serviceProvider);
    views.put("app.viewmodel.DomainBypassViewModel", adapterProvider);
    views.put("app.viewmodel.PasswordResetViewModel", mapperProvider);
    views.put("app.viewmodel.FraudDetectionViewModel", storeProvider);
    views.put("app.viewmodel.LogsViewModel", listenerProvider);
    views.put("app.viewmodel.AuthViewModel", helperProvider);
    views.put("app.childprofile.RecordingStepViewModel", handlerProvider);
    views.put("app.viewmodel.ProfileViewModel", monitorProvider);
    views.put("app.viewmodel.DeviceLinkingViewModel", loaderProvider);
    views.put("app.viewmodel.ReferralViewModel", trackerProvider);
    views.put("app.viewmodel.SignInViewModel", observerProvider);
    views.put("app.viewmodel.SecuritySettingsViewModel", cleanerProvider);
    views.put("app.viewmodel.ServerViewModel", notifierProvider);
    // The generated lazyClassKeyName constant stands in for a literal here and must name
    // SpeedTestGoFragmentViewModel, which index 26 builds.
    views.put(com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, speedTestProvider);
    views.put("app.viewmodel.SpeedTestViewModel", networkProvider);
    views.put("app.viewmodel.WebsiteViewModel", dispatcherProvider);
    views.put("app.childprofile.VoiceVerificationViewModel", sinkProvider);
    return dagger.internal.LazyClassKeyMap.of(views.build());
  }

  /** No view model here takes assisted arguments. */
  @Override
  public java.util.Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return java.util.Collections.emptyMap();
  }
}
