/*
 * Gives DevModeFragment Hilt dependency injection. On attach it wraps the host context, then casts
 * the lazily created component to the DevModeFragment injector and injects itself. getContext and
 * onGetLayoutInflater hand out context wrappers tied to this fragment's component, and the default
 * ViewModel factory is routed through Hilt's fragment factory. The component manager is built on
 * first use with double-checked locking, and the injected flag keeps repeated attaches from
 * injecting twice.
 */
package com.mirera.vgep.fragment.dev;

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

public abstract class Hilt_DevModeFragment extends Fragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * When true, getContext returns the wrapper even after the base context is gone.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile, so the unlocked null check in fragmentComponentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_DevModeFragment() {
  }

  public Hilt_DevModeFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  public GeneratedComponentManager<?> componentManager() {
    return fragmentComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return this.fragmentComponentManager().generatedComponent();
  }

  /**
   * Creates or retrieves the {@link FragmentComponentManager}, creating it at most once under a lock.
   */
  public final FragmentComponentManager fragmentComponentManager() {
    // The outer check skips the lock once the manager exists; the inner one stops two threads that
    // both saw null from each creating one.
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  /**
   * Creates the FragmentComponentManager.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // A reattach must use the same activity; the first attach, with no wrapper yet, always passes.
    Preconditions.checkState(contextWrapper == null? true : FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Created only once, so later attaches keep the first wrapper, which is why
      // onAttach(Activity) insists on the same activity.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no base context and the fix not disabled, this returns null rather than the wrapper
    // kept from an earlier attach.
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

  /**
   * Inject the Fragment when the Fragment is attached to the Activity.
   */
  public void inject() {
    if (!injected) {
      // Set before injecting, so later onAttach calls, which each call inject, skip it.
      injected = true;
      ((DevModeFragment_GeneratedInjector) this.generatedComponent()).injectDevModeFragment(((DevModeFragment) this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with this inflater get a context wrapper tied to this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
