package com.mirera.vgep.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import bottomsheet.BaseBottomSheetFragment;
import holders.ComponentManagerProvider;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import managers.ComponentManager;

/**
 * Base for the bottom sheet that builds its injection component lazily and injects the fragment
 * once, on its first attach.
 */
public abstract class Hilt_ViewWebsiteBottomSheetFragment extends BaseBottomSheetFragment
        implements ComponentManagerProvider {

    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    /**
     * Volatile so the double-checked read in lazyComponentManager sees a fully built manager from
     * any thread.
     */
    private volatile ComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject so a second onAttach does not re-inject fields.
     */
    private boolean injected = false;

    public Hilt_ViewWebsiteBottomSheetFragment() {
        super();
    }

    public Hilt_ViewWebsiteBottomSheetFragment(int contentLayoutId) {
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

        // A retained fragment re-attached to a different activity would keep a context wrapper
        // bound to the old one, so this check rejects that case.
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
        // Before attach, or after detach, this returns null unless disableGetContextFix was set
        // when the wrapper was first built.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a component-aware context so views inflated here can reach
        // the fragment's component.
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
            // Computed once, with the wrapper, from the context present at that moment; it never
            // changes afterwards.
            disableGetContextFix = com.bumptech.glide.e_2.h0(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Set before the injector runs, so a re-entrant call during injection cannot inject
            // twice.
            injected = true;
            ((ViewWebsiteBottomSheetFragment_GeneratedInjector) generatedComponent()).injectViewWebsiteBottomSheetFragment(
                    ((ViewWebsiteBottomSheetFragment) this) );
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
