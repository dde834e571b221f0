/*
 * Sets the applicationContext field of a ChildVoiceEnrollmentFragment. The typed injectMembers
 * reads the provider once per call and passes the result to the static setter, which writes the
 * field directly.
 */
package com.mirera.vgep.fragment.parental_control;

import android.content.Context;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class ChildVoiceEnrollmentFragment_MembersInjector implements MembersInjector {
    /**
     * Raw Provider type, so the value it returns is cast to Context before assignment.
     */
    private final Provider applicationContextProvider;

    public ChildVoiceEnrollmentFragment_MembersInjector(Provider applicationContextProvider) {
        this.applicationContextProvider = applicationContextProvider;
    }

    public static MembersInjector create(Provider applicationContextProvider) {
        return new ChildVoiceEnrollmentFragment_MembersInjector(applicationContextProvider);
    }

    public static void injectApplicationContext(ChildVoiceEnrollmentFragment instance, Context applicationContext) {
        instance.applicationContext = applicationContext;
    }

    /**
     * Satisfies the untyped MembersInjector method by casting and forwarding; an argument of any
     * other type throws ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((ChildVoiceEnrollmentFragment) instance);
    }

    public void injectMembers(ChildVoiceEnrollmentFragment instance) {
        injectApplicationContext(instance, (Context) applicationContextProvider.get());
    }
}
