package com.mirera.vgep.fragment.parental_control;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.g2_2;
import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import fl.h_2;
import fl.k_2;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base class that attaches the fragment to its generated component and injects it once on the
 * first attach.
 */
public abstract class Hilt_AddChildProfileFragment extends m0_2 implements b_2 {
    private ContextWrapper componentContext;
    /**
     * Volatile so the double-checked locking in componentManagerInternal publishes a fully built
     * manager.
     */
    private volatile h_2 componentManager;
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    /**
     * Guards against a second injection when both onAttach overloads run or the fragment is
     * attached again.
     */
    private boolean injected = false;

    public h_2 createComponentManager() {
        return new h_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    public Hilt_AddChildProfileFragment() {
    }

    public Hilt_AddChildProfileFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless the flag set in initializeComponentContext turns this
        // check off.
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
        // A componentContext from an earlier attach must wrap this same activity; a different one
        // means the fragment was kept across activities.
        if (contextWrapper != null && h_2.b(contextWrapper) != activity) {
            sameActivity = false;
        }
        c_2.g(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            // Created only once, so later attaches reuse the first wrapper; this is why the
            // activity check above exists.
            this.componentContext = new k_2(super.getContext(), this);
            this.disableGetContextFix = e_2.h0(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a wrapper so views inflated by this fragment see the
        // fragment's component.
        return onGetLayoutInflater.cloneInContext(new k_2(onGetLayoutInflater, this));
    }

    public final h_2 componentManagerInternal() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads from both creating one.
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
            // The flag is set before injecting, so a re-entrant call cannot inject twice.
            this.injected = true;
            ((AddChildProfileFragment_GeneratedInjector) generatedComponent()).injectAddChildProfileFragment((AddChildProfileFragment) this);
        }
    }

    @Override
    public g2_2 getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can be built from the component.
        return c_2.k(this, super.getDefaultViewModelProviderFactory());
    }

    public b_2 componentManager() {
        return componentManagerInternal();
    }
}
