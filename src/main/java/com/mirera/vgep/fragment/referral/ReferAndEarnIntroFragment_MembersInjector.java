/*
 * Fills the fragment's applicationContext field from a provider. Each injectMembers call asks the
 * provider for a value and writes it through the static setter, which other code can also call
 * directly.
 */
package com.mirera.vgep.fragment.referral;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class ReferAndEarnIntroFragment_MembersInjector implements MembersInjector {
  public static void injectApplicationContext(ReferAndEarnIntroFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  /**
   * Untyped MembersInjector entry point; any argument that is not a ReferAndEarnIntroFragment
   * fails the cast with ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((ReferAndEarnIntroFragment) instance);
  }

  public void injectMembers(ReferAndEarnIntroFragment instance) {
    injectApplicationContext(instance, (Context) applicationContextProvider.get());
  }

  private final Provider applicationContextProvider;

  public ReferAndEarnIntroFragment_MembersInjector(
      Provider applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  /**
   * A static factory that is the same as the constructor, taking the provider that every later
   * injectMembers call reads.
   */
  public static MembersInjector create(
      Provider applicationContextProvider) {
    return new ReferAndEarnIntroFragment_MembersInjector(applicationContextProvider);
  }
}
