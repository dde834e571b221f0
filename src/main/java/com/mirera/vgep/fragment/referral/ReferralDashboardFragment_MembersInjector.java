/*
 * Fills three ReferralDashboardFragment fields, the application context, the shared-preference
 * manager and the billing provider, each from its own provider. injectMembers reads all three
 * providers on every call and writes each value through a public static setter, so one field can
 * also be set by itself.
 */
package com.mirera.vgep.fragment.referral;

import android.content.Context;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import app.billing.BillingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class ReferralDashboardFragment_MembersInjector implements MembersInjector {
  public static void injectApplicationContext(ReferralDashboardFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectSharedPreferenceManager(ReferralDashboardFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }

  public static void injectBillingProvider(ReferralDashboardFragment instance,
      BillingProvider billingProvider) {
    instance.billingProvider = billingProvider;
  }

  /**
   * Untyped MembersInjector entry point; any argument that is not a ReferralDashboardFragment
   * fails the cast with ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((ReferralDashboardFragment) instance);
  }

  /**
   * The fields are written in a fixed order: context, then preferences, then billing. If a
   * provider throws, the fields before it are already set and the ones after it are not.
   */
  public void injectMembers(ReferralDashboardFragment instance) {
    injectApplicationContext(instance, (Context) applicationContextProvider.get());
    injectSharedPreferenceManager(instance, (SharedPreferenceManager) sharedPreferenceManagerProvider.get());
    injectBillingProvider(instance, (BillingProvider) billingProvider.get());
  }

  private final Provider applicationContextProvider;

  private final Provider sharedPreferenceManagerProvider;

  /**
   * Despite its name this is a Provider of BillingProvider, not the billing provider itself.
   */
  private final Provider billingProvider;

  /**
   * The argument order must match the order used by create and by injectMembers: context,
   * preferences, billing.
   */
  public ReferralDashboardFragment_MembersInjector(
      Provider applicationContextProvider,
      Provider sharedPreferenceManagerProvider,
      Provider billingProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.billingProvider = billingProvider;
  }

  public static MembersInjector create(
      Provider applicationContextProvider,
      Provider sharedPreferenceManagerProvider,
      Provider billingProvider) {
    return new ReferralDashboardFragment_MembersInjector(applicationContextProvider, sharedPreferenceManagerProvider, billingProvider);
  }
}
