/*
 * Base class that connects DevModeUpdateAdsTimeFragment to Hilt. Each attach makes sure a
 * component-bound context wrapper exists and injects the subclass, at most once per instance.
 * generatedComponent comes from a lazily created component manager, and inject casts it to the
 * subclass's injector. getContext, onGetLayoutInflater and the default ViewModel factory all
 * resolve through that same component.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_DevModeUpdateAdsTimeFragment extends Fragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    /**
     * Volatile so that a manager assigned inside the lock is seen fully built by threads taking
     * the unlocked fast path.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject: both attach overloads call it, and this flag limits the subclass injection to
     * the first call.
     */
    private boolean injected = false;

    public Hilt_DevModeUpdateAdsTimeFragment() {
    }

    public Hilt_DevModeUpdateAdsTimeFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        // The wrapper and the fix flag are captured once; a later attach reuses them, so
        // onAttach(Activity) verifies the activity is unchanged.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public GeneratedComponentManager<?> componentManager() {
        return componentManagerInstance();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInstance().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Fix enabled and no base context: returns null as after detach. Fix disabled: returns the
        // wrapper created earlier even when the base context is gone.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean attachedToSameActivity = false;
        // A null wrapper means this is the first attach; otherwise the wrapper must point at the
        // same activity, or checkState fails with the message given.
        if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) {
            attachedToSameActivity = true;
        }
        Preconditions.checkState(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a component wrapper so views it inflates see this fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


    public void inject() {
        if (!this.injected) {
            // Setting the flag first means a nested inject call during injection returns without
            // injecting again.
            this.injected = true;
            ((DevModeUpdateAdsTimeFragment_GeneratedInjector) generatedComponent()).injectDevModeUpdateAdsTimeFragment(
                    (DevModeUpdateAdsTimeFragment) this);
        }
    }

    public final FragmentComponentManager componentManagerInstance() {
        // Checked once without the lock for speed, then again under it so concurrent callers
        // create only one manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
