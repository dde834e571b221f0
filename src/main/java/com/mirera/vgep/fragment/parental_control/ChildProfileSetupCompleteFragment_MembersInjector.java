/*
 * Sets the childProfileDao field of a ChildProfileSetupCompleteFragment. injectMembers asks the
 * provider for a value on each call and hands it to the static setter, which assigns the field
 * directly.
 */
package com.mirera.vgep.fragment.parental_control;

import app.data.dao.ChildProfileDao;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class ChildProfileSetupCompleteFragment_MembersInjector implements MembersInjector {
    /**
     * Held as a raw Provider, so the value is cast to ChildProfileDao at the point of use.
     */
    private final Provider childProfileDaoProvider;

    public ChildProfileSetupCompleteFragment_MembersInjector(Provider childProfileDaoProvider) {
        this.childProfileDaoProvider = childProfileDaoProvider;
    }

    public static MembersInjector create(Provider childProfileDaoProvider) {
        return new ChildProfileSetupCompleteFragment_MembersInjector(childProfileDaoProvider);
    }

    public static void injectChildProfileDao(ChildProfileSetupCompleteFragment instance, ChildProfileDao childProfileDao) {
        instance.childProfileDao = childProfileDao;
    }

    /**
     * Bridges the untyped MembersInjector method to the typed overload; passing any other object
     * throws ClassCastException at the cast.
     */
    public void injectMembers(Object instance) {
        injectMembers((ChildProfileSetupCompleteFragment) instance);
    }

    public void injectMembers(ChildProfileSetupCompleteFragment instance) {
        injectChildProfileDao(instance, (ChildProfileDao) childProfileDaoProvider.get());
    }
}
