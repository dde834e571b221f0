/*
 * Hilt base for ParentalControlDashboardFragment: it builds the fragment's component on first use,
 * wraps the host context around it, and injects the subclass's fields when attached. Both onAttach
 * overloads build the wrapper before calling inject, so injection sees the wrapped context.
 * getContext, onGetLayoutInflater and the default ViewModel factory then return Hilt-aware
 * versions of what Fragment supplies.
 */
package com.mirera.vgep.fragment.parental_control;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_ParentalControlDashboardFragment extends Fragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    /**
     * Volatile so a thread that reads it as non-null also sees the manager fully constructed.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /**
     * Flipped before the injector runs, so a second onAttach call does not inject again.
     */
    private boolean injected = false;

    public Hilt_ParentalControlDashboardFragment() {}

    public Hilt_ParentalControlDashboardFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public FragmentComponentManager componentManager() {
        return lazyComponentManager();
    }

    // Double-checked locking so the component manager is created only once
    public final FragmentComponentManager lazyComponentManager()  {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager()  {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return lazyComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = componentContext;
        // When a wrapper already exists, the new activity must be the one it wraps; attaching to
        // another activity fails here rather than reusing the old component.
        Preconditions.checkState(
                wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        // Before the first attach, and after detach, this returns null unless the flag read when
        // the wrapper was built is true, in which case the first wrapper comes back.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        // Only the first call builds the wrapper and reads the flag; later calls leave both
        // unchanged.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Casting this to the concrete subclass means only a ParentalControlDashboardFragment
            // can extend this base without failing here.
            injected = true;
            ((ParentalControlDashboardFragment_GeneratedInjector) generatedComponent()).injectParentalControlDashboardFragment((ParentalControlDashboardFragment) this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone receive a context wrapped around this fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
