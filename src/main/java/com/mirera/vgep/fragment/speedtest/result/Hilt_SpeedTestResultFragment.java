/*
 * Base class that connects SpeedTestResultFragment to Hilt's fragment component. When the fragment
 * is attached, it wraps the host context in a component-aware ContextWrapper and then injects the
 * fragment's fields through the component exactly once. The wrapper is built on first need from
 * super.getContext() and is reused by getContext and layout inflation. The component manager is
 * created on first use under a lock. Each attach path calls super.onAttach before
 * initializeComponentContext, because the wrapper is built from the context that super.onAttach
 * makes available.
 */
package com.mirera.vgep.fragment.speedtest.result;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SpeedTestResultFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Built once, on the first attach or getContext call that has a context, and kept for the
     * fragment's life.
     */
    private ContextWrapper componentContext;
    /**
     * Volatile so the double-checked read in resolveComponentManager sees a fully constructed
     * manager once another thread has published it.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject, because the two onAttach overloads can both run during one attach.
     */
    private boolean injected = false;

    public Hilt_SpeedTestResultFragment() {
    }

    @Override
    public Context getContext() {
        // When detached, super.getContext() is null and null is returned, unless
        // disableGetContextFix was set, in which case the wrapper built at an earlier attach is
        // returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    public Hilt_SpeedTestResultFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Runs only on the first call, so later calls keep the first wrapper and flag even if the
        // fragment is reattached.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return resolveComponentManager().generatedComponent();
    }

    public GeneratedComponentManager<?> componentManager() {
        return resolveComponentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Throws IllegalStateException if an existing wrapper belongs to a different activity; on
        // the first attach the wrapper is null, so the check passes.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    /**
     * Called only from resolveComponentManager, at most once per instance, while holding
     * componentManagerLock.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Double-checked locking so the manager is created only once.
    public final FragmentComponentManager resolveComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory so view models requested by this fragment can be supplied
        // through Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // Setting the flag first turns every later call from either onAttach overload into a
        // no-op; the cast assumes the only subclass is SpeedTestResultFragment.
        if (!this.injected) {
            this.injected = true;
            ((SpeedTestResultFragment_GeneratedInjector) generatedComponent()).injectSpeedTestResultFragment((SpeedTestResultFragment) this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater super_onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inherited inflater with a component-aware wrapper, so views inflated for this
        // fragment see that context instead of the plain host context.
        return super_onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(super_onGetLayoutInflater, this));
    }
}
