package com.mirera.vgep.fragment.speedtest.result;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;

import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import components.ComponentManagerProvider;

public abstract class Hilt_SpeedTestResultFragment extends Fragment implements ComponentManagerProvider {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_SpeedTestResultFragment() {
    }

    /**
     * Returns null while not attached unless the fix is disabled; otherwise returns the wrapped
     * component context.
     */
    @Override
    public Context getContext() {
        // A null base context with the fix enabled means the fragment is detached, so null is
        // returned instead of a stale wrapper.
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

    /**
     * Builds the wrapper only once; later calls keep the first context and flag.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            // Read from the same base context used for the wrapper, so the flag matches it.
            this.disableGetContextFix = e_2.h0(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return resolveComponentManager().generatedComponent();
    }

    public ComponentManagerProvider componentManager() {
        return resolveComponentManager();
    }

    /**
     * The older Activity form of onAttach also initialises and injects; inject guards against
     * running twice.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails if a retained fragment is reattached to another activity, since the cached wrapper
        // would point at the old one.
        c_2.g(contextWrapper == null || FragmentComponentManager.unwrapContext(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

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
        return c_2.k(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The injected flag makes repeated attach calls inject only once.
     */
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SpeedTestResultFragment_GeneratedInjector) generatedComponent()).injectSpeedTestResultFragment((SpeedTestResultFragment) this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The inflater is cloned so inflated views see the component context, not the plain
        // activity context.
        LayoutInflater super_onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return super_onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(super_onGetLayoutInflater, this));
    }
}
