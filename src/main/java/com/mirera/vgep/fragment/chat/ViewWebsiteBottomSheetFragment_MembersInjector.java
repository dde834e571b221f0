/*
 * Dagger members injector that sets the website sheet's application context and
 * CustomWebViewClient fields from two providers, either together through injectMembers or one
 * field at a time through the static helpers.
 */
package com.mirera.vgep.fragment.chat;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.vpn.CustomWebViewClient;

public final class ViewWebsiteBottomSheetFragment_MembersInjector implements MembersInjector<ViewWebsiteBottomSheetFragment> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<CustomWebViewClient> customWebViewClientProvider;

  public ViewWebsiteBottomSheetFragment_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<CustomWebViewClient> customWebViewClientProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.customWebViewClientProvider = customWebViewClientProvider;
  }

  /**
   * Factory used by the dependency graph; it only stores the providers and calls neither.
   */
  public static MembersInjector<ViewWebsiteBottomSheetFragment> create(
      Provider<Context> applicationContextProvider,
      Provider<CustomWebViewClient> customWebViewClientProvider) {
    return new ViewWebsiteBottomSheetFragment_MembersInjector(applicationContextProvider, customWebViewClientProvider);
  }

  @Override
  public void injectMembers(ViewWebsiteBottomSheetFragment instance) {
    // Each provider is queried once per injection, context first and then the web view client; a
    // provider that throws leaves later fields unset.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectCustomWebViewClient(instance, customWebViewClientProvider.get());
  }

  public static void injectApplicationContext(ViewWebsiteBottomSheetFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectCustomWebViewClient(ViewWebsiteBottomSheetFragment instance,
      CustomWebViewClient customWebViewClient) {
    // Assigns straight to the field, so that field cannot be private.
    instance.customWebViewClient = customWebViewClient;
  }
}
