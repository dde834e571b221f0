/*
 * Dagger members injector that writes a Context into ParentVoiceEnrollmentFragment, fetching it
 * from its provider on each injectMembers call.
 */
package com.mirera.vgep.fragment.parental_control;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class ParentVoiceEnrollmentFragment_MembersInjector implements MembersInjector {
    /**
     * Raw Provider whose value is cast to Context at injection, so a provider of another type
     * fails there.
     */
    private final Provider applicationContextProvider;

    public ParentVoiceEnrollmentFragment_MembersInjector(
        Provider applicationContextProvider) {
        this.applicationContextProvider = applicationContextProvider;
    }

    public static MembersInjector create(
        Provider applicationContextProvider) {
        return new ParentVoiceEnrollmentFragment_MembersInjector(applicationContextProvider);
    }

    public void injectMembers(Object instance) {
        injectMembers((ParentVoiceEnrollmentFragment) instance);
    }

    public void injectMembers(ParentVoiceEnrollmentFragment instance) {
        // A fresh get on every call; whether the same Context comes back depends on the provider.
        injectApplicationContext(instance, (Context) applicationContextProvider.get());
    }

    public static void injectApplicationContext(ParentVoiceEnrollmentFragment instance,
        Context applicationContext) {
        // Plain field write, so the field must be visible from this package.
        instance.applicationContext = applicationContext;
    }
}
