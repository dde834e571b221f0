/*
 * Connects a plain AndroidX Fragment to Hilt so that VoiceModeFragment receives its injected
 * fields. The first attach creates a context wrapper bound to this fragment and runs injection
 * once through the lazily built component manager. From then on, getContext, the layout inflater
 * and the view model factory all route through Hilt, so the subclass can rely on injected fields
 * once onAttach has run.
 */
package com.mirera.vgep.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_VoiceModeFragment extends Fragment
        implements GeneratedComponentManagerHolder {

    /**
     * Created lazily by initializeComponentContext and then reused, so every getContext call
     * returns the same wrapper.
     */
    private ContextWrapper componentContext;
    /**
     * Captured with the wrapper; when true, it disables the null return in getContext.
     */
    private boolean disableGetContextFix;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Stays true after the first inject, which makes later calls no-ops.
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

    public GeneratedComponentManager<?> componentManager() {
        return lazyComponentManager();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;

        // Passes on the first attach or when the wrapper's activity matches; otherwise it throws
        // with the message below.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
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
        // super.getContext() is null after detach, and returning null then matches what a plain
        // Fragment reports.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The wrapper lets views inflated from this inflater look up the fragment's Hilt
        // component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Both values are computed only once, so a later host context is not picked up.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the component call, so a nested inject call cannot inject
            // twice.
            injected = true;
            ((VoiceModeFragment_GeneratedInjector) generatedComponent()).injectVoiceModeFragment(
                    ((VoiceModeFragment) this) );
        }
    }

    // Creates the component manager once, using double-checked locking.
    public final FragmentComponentManager lazyComponentManager() {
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
