/*
 * Dagger members injector for ProfileFragment that sets applicationContext and
 * sharedPreferenceManager. injectMembers asks each provider for one value per call and assigns it
 * through the static helpers, context first. The helpers write the fragment fields directly, so
 * those fields must be non-private and visible in this package.
 */
package com.mirera.vgep.fragment.settings;

import android.content.Context;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class ProfileFragment_MembersInjector implements MembersInjector {
   private final Provider applicationContextProvider;
   private final Provider sharedPreferenceManagerProvider;

   /**
    * Both parameters are raw Provider types, so the caller must pass the context provider first; a
    * swap compiles and only fails at the cast inside injectMembers.
    */
   public ProfileFragment_MembersInjector(Provider applicationContextProvider, Provider sharedPreferenceManagerProvider) {
      this.applicationContextProvider = applicationContextProvider;
      this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
   }

   public static MembersInjector create(Provider applicationContextProvider, Provider sharedPreferenceManagerProvider) {
      return new ProfileFragment_MembersInjector(applicationContextProvider, sharedPreferenceManagerProvider);
   }

   public static void injectApplicationContext(ProfileFragment fragment, Context applicationContext) {
      fragment.applicationContext = applicationContext;
   }

   public static void injectSharedPreferenceManager(ProfileFragment fragment, SharedPreferenceManager sharedPreferenceManager) {
      fragment.sharedPreferenceManager = sharedPreferenceManager;
   }

   /**
    * Casts before delegating; anything but a ProfileFragment throws ClassCastException.
    */
   public void injectMembers(Object instance) {
      injectMembers((ProfileFragment)instance);
   }

   public void injectMembers(ProfileFragment fragment) {
      // The cast to Context throws if the first provider yields another type, and in that case
      // sharedPreferenceManager is left unset.
      injectApplicationContext(fragment, (Context)this.applicationContextProvider.get());
      injectSharedPreferenceManager(fragment, (SharedPreferenceManager)this.sharedPreferenceManagerProvider.get());
   }
}
