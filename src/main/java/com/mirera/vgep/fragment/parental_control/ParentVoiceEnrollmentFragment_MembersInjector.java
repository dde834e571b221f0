package com.mirera.vgep.fragment.parental_control;

import android.content.Context;

import injection.InstanceInjector;
import providers.DependencyProvider;

/**
 * Sets the application context field on a ParentVoiceEnrollmentFragment from its provider.
 */
public final class ParentVoiceEnrollmentFragment_MembersInjector implements InstanceInjector {
    private final DependencyProvider applicationContextProvider;

    public ParentVoiceEnrollmentFragment_MembersInjector(
        DependencyProvider applicationContextProvider) {
        this.applicationContextProvider = applicationContextProvider;
    }

    public static InstanceInjector create(
        DependencyProvider applicationContextProvider) {
        return new ParentVoiceEnrollmentFragment_MembersInjector(applicationContextProvider);
    }

    public void injectMembers(Object instance) {
        // The untyped entry point casts, so passing any other type throws ClassCastException.
        injectMembers((ParentVoiceEnrollmentFragment) instance);
    }

    public void injectMembers(ParentVoiceEnrollmentFragment instance) {
        // The provider result is cast to Context at injection time; nothing is cached between
        // calls.
        injectApplicationContext(instance, (Context) applicationContextProvider.get());
    }

    public static void injectApplicationContext(ParentVoiceEnrollmentFragment instance,
        Context applicationContext) {
        instance.applicationContext = applicationContext;
    }
}
