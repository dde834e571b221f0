/*
 * Hooks a Material bottom-sheet dialog fragment into Hilt injection. Attaching builds a context
 * wrapper tied to this fragment and injects fields once through the fragment component. After
 * that, getContext and layout inflation hand out that wrapper, so lookups inside the sheet resolve
 * Hilt bindings. The component manager is built lazily and shared by generatedComponent and
 * componentManager.
 */
package com.mirera.vgep.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_ViewWebsiteBottomSheetFragment extends BottomSheetDialogFragment
        implements GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;
    /**
     * Read together with the wrapper; when true, getContext keeps returning the wrapper after the
     * host context is gone.
     */
    private boolean disableGetContextFix;
    /**
     * Volatile so that a thread which sees this non-null in lazyComponentManager also sees it
     * fully built.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Both onAttach overloads call inject, so this flag keeps fields from being set twice.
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

    public GeneratedComponentManager<?> componentManager() {
        return lazyComponentManager();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;

        // Throws IllegalStateException when an existing wrapper belongs to another activity, as
        // happens when a retained instance is reattached.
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
        // With the fix active, a detached fragment reports no context instead of a stale wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with the wrapper as its context, so inflated views can reach this
        // fragment's bindings.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Layers Hilt's factory over the default one so view models can receive injected
        // dependencies.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Set before injecting, so a re-entrant call made during injection returns at once.
            injected = true;
            ((ViewWebsiteBottomSheetFragment_GeneratedInjector) generatedComponent()).injectViewWebsiteBottomSheetFragment(
                    ((ViewWebsiteBottomSheetFragment) this) );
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
