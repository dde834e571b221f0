package com.mirera.vgep.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import holders.ComponentManagerProvider;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import managers.ComponentManager;

/**
 * Plain fragment version of the same lazy component and one-time injection setup.
 */
public abstract class Hilt_VoiceModeFragment extends Fragment
        implements ComponentManagerProvider {

    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    /**
     * Volatile so the unlocked first check in lazyComponentManager never sees a partly built
     * manager.
     */
    private volatile ComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Stays true for the fragment's lifetime, so fields are injected at most once.
     */
    private boolean injected = false;

    public Hilt_VoiceModeFragment() {
        super();
    }

    public Hilt_VoiceModeFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        return lazyComponentManager().generatedComponent();
    }

    public ComponentManagerProvider componentManager() {
        return lazyComponentManager();
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;

        // Fails when onAttach runs again with a different activity than the one the existing
        // context wrapper belongs to.
        com.bumptech.glide.c_2.g(
                componentContext == null
                        || ComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different "
                        + "Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless the flag computed in initializeComponentContext says
        // otherwise.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context wrapped around this fragment.
        return inflater.cloneInContext(
                new FragmentContextWrapper(inflater, /* fragment= */ this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return com.bumptech.glide.c_2.k(
                this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            // Read once, together with creating the wrapper; later attaches keep the first value.
            disableGetContextFix = com.bumptech.glide.e_2.h0(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Flag is flipped before injecting, so a nested call cannot repeat the injection.
            injected = true;
            ((VoiceModeFragment_GeneratedInjector) generatedComponent()).injectVoiceModeFragment(
                    ((VoiceModeFragment) this) );
        }
    }

    // Creates the component manager once, using double-checked locking.
    public final ComponentManager lazyComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
