/*
 * Sets the childProfileDao field of an AddChildProfileFragment. injectMembers reads one value from
 * the provider on each call and passes it to the static setter, which writes the field directly.
 */
package com.mirera.vgep.fragment.parental_control;

import app.data.dao.ChildProfileDao;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class AddChildProfileFragment_MembersInjector implements MembersInjector {
    /**
     * Raw Provider type, so each value it returns is cast to ChildProfileDao when read.
     */
    private final Provider childProfileDaoProvider;

    public AddChildProfileFragment_MembersInjector(Provider childProfileDaoProvider) {
        this.childProfileDaoProvider = childProfileDaoProvider;
    }

    public static MembersInjector create(Provider childProfileDaoProvider) {
        return new AddChildProfileFragment_MembersInjector(childProfileDaoProvider);
    }

    public static void injectChildProfileDao(AddChildProfileFragment instance, ChildProfileDao childProfileDao) {
        instance.childProfileDao = childProfileDao;
    }

    /**
     * Untyped entry point required by MembersInjector; an argument of any other type fails the
     * cast with ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((AddChildProfileFragment) instance);
    }

    public void injectMembers(AddChildProfileFragment instance) {
        injectChildProfileDao(instance, (ChildProfileDao) childProfileDaoProvider.get());
    }
}
