/*
 * Hooks ConfigureRestrictionFragment into Hilt's fragment component. Attaching builds a context
 * wrapper bound to this fragment, then injects the subclass's fields once through
 * ConfigureRestrictionFragment_GeneratedInjector. The component comes from a
 * FragmentComponentManager created on first use with double-checked locking. getContext, the
 * layout inflater and the default ViewModel factory are each routed through Hilt's wrappers.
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

public abstract class Hilt_ConfigureRestrictionFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Lazily built on the first attach and kept for the fragment's lifetime; later attaches are
     * checked against the activity it wraps.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    /**
     * Taken from FragmentGetContextFix when componentContext is first built; while false,
     * getContext returns null if the fragment has no host.
     */
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    /**
     * Lets only the first of the two onAttach callbacks perform injection.
     */
    private boolean injected = false;

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    public Hilt_ConfigureRestrictionFragment() {
    }

    public Hilt_ConfigureRestrictionFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public Context getContext() {
        // Returns null for a hostless fragment unless the fix is disabled; in that case the cached
        // wrapper is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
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
        boolean sameActivity = true;
        ContextWrapper contextWrapper = this.componentContext;
        // findActivity recovers the activity that the existing wrapper was built from, so it can
        // be compared with the one attaching now.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameActivity = false;
        }
        // checkState throws IllegalStateException on a mismatch rather than keep a wrapper bound
        // to the previous activity.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a wrapper bound to this fragment as their context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final FragmentComponentManager componentManagerInternal() {
        // The fast path reads the volatile field without locking; only a null result takes the
        // lock and checks again before creating.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before the component call, so re-entry or a second attach callback
            // skips injection.
            this.injected = true;
            ((ConfigureRestrictionFragment_GeneratedInjector) generatedComponent()).injectConfigureRestrictionFragment((ConfigureRestrictionFragment) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public FragmentComponentManager componentManager() {
        return componentManagerInternal();
    }
}
