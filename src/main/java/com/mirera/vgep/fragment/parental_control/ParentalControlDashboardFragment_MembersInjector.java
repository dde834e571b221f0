/*
 * Dagger members injector for ParentalControlDashboardFragment that writes a ChildProfileDao and a
 * Context into the fragment, fetching each from its provider on every injectMembers call.
 */
package com.mirera.vgep.fragment.parental_control;

import android.content.Context;

import app.data.dao.ChildProfileDao;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class ParentalControlDashboardFragment_MembersInjector implements MembersInjector {
    private final Provider childProfileDaoProvider;

    private final Provider applicationContextProvider;

    /**
     * Argument order matters: the first provider must yield a ChildProfileDao and the second a
     * Context, since both are raw and cast only at injection.
     */
    public ParentalControlDashboardFragment_MembersInjector(
        Provider childProfileDaoProvider,
        Provider applicationContextProvider) {
        this.childProfileDaoProvider = childProfileDaoProvider;
        this.applicationContextProvider = applicationContextProvider;
    }

    public static MembersInjector create(
        Provider childProfileDaoProvider,
        Provider applicationContextProvider) {
        return new ParentalControlDashboardFragment_MembersInjector(childProfileDaoProvider, applicationContextProvider);
    }

    public void injectMembers(Object instance) {
        injectMembers((ParentalControlDashboardFragment) instance);
    }

    public void injectMembers(ParentalControlDashboardFragment instance) {
        // The DAO is set before the context; neither setter reads the other field, so the order
        // does not change the result.
        injectChildProfileDao(instance, (ChildProfileDao) childProfileDaoProvider.get());
        injectApplicationContext(instance, (Context) applicationContextProvider.get());
    }

    public static void injectChildProfileDao(ParentalControlDashboardFragment instance,
        ChildProfileDao childProfileDao) {
        instance.childProfileDao = childProfileDao;
    }

    public static void injectApplicationContext(ParentalControlDashboardFragment instance,
        Context applicationContext) {
        // Plain field assignment, so applicationContext must be reachable from this package.
        instance.applicationContext = applicationContext;
    }
}
