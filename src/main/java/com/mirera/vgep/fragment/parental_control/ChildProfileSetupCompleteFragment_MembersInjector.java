package com.mirera.vgep.fragment.parental_control;

import app.data.dao.ChildProfileDao;
import javax.inject.Provider;
import yk.a_2;

/**
 * Fills the injected fields of ChildProfileSetupCompleteFragment from the provider given at
 * construction.
 */
public final class ChildProfileSetupCompleteFragment_MembersInjector implements a_2 {
    private final b_2 childProfileDaoProvider;

    public ChildProfileSetupCompleteFragment_MembersInjector(b_2 childProfileDaoProvider) {
        this.childProfileDaoProvider = childProfileDaoProvider;
    }

    public static a_2 create(b_2 childProfileDaoProvider) {
        return new ChildProfileSetupCompleteFragment_MembersInjector(childProfileDaoProvider);
    }

    /**
     * Writes the field directly, so the field must not be private.
     */
    public static void injectChildProfileDao(ChildProfileSetupCompleteFragment instance, ChildProfileDao childProfileDao) {
        instance.childProfileDao = childProfileDao;
    }

    /**
     * Entry point for callers that hold the fragment as Object; a wrong type throws
     * ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((ChildProfileSetupCompleteFragment) instance);
    }

    public void injectMembers(ChildProfileSetupCompleteFragment instance) {
        // Calls the provider on every injection, so the provider decides whether the DAO is
        // shared.
        injectChildProfileDao(instance, (ChildProfileDao) childProfileDaoProvider.get());
    }
}
