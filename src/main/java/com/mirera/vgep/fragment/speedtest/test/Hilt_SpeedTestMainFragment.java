/*
 * Base fragment that connects SpeedTestMainFragment to Hilt injection. Attaching first builds a
 * fragment-bound wrapper around the host context, then injects members a single time through the
 * component from a lazily made FragmentComponentManager. The wrapper is what getContext returns
 * and what the layout inflater is cloned with, and the default ViewModel factory goes through
 * Hilt. Both onAttach overloads run initializeComponentContext before inject, which is the order
 * injection relies on.
 */
package com.mirera.vgep.fragment.speedtest.test;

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

public abstract class Hilt_SpeedTestMainFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Context wrapper built on the first attach or getContext call and kept for the fragment's
   * lifetime.
   */
  private ContextWrapper componentContext;

  /**
   * Captured with the wrapper. If true, getContext still returns the wrapper after the base
   * context turns null.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so a thread skipping the lock in getComponentManager sees a completely built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Lets inject run only once although two onAttach overloads call it.
   */
  private boolean injected = false;

  public Hilt_SpeedTestMainFragment() {
  }

  public Hilt_SpeedTestMainFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  public GeneratedComponentManager<?> componentManager() {
    return getComponentManager();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Returns the component manager. This method is thread safe.
   */
  public final FragmentComponentManager getComponentManager() {
    // The unlocked check avoids synchronizing once a manager exists; the locked recheck keeps two
    // racing threads from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  // Injects this fragment's members once through the generated component.
  public void inject() {
    if (!injected) {
      // Set ahead of the injector call, so a reentrant inject during injection returns without
      // acting.
      injected = true;
      ((SpeedTestMainFragment_GeneratedInjector) generatedComponent()).injectSpeedTestMainFragment((SpeedTestMainFragment) this);
    }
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
    ContextWrapper wrapper = componentContext;
    // Throws if the fragment, already holding a wrapper, is attached to a different activity. The
    // first attach always passes since the wrapper is null.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflater cloned with a fragment-bound context, so inflated views resolve against this
    // fragment.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  private void initializeComponentContext() {
    // The base context is captured once; reattaching does not rebuild the wrapper.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the wrapped injection context, or null while the base context is null unless the
   * get-context fix is disabled.
   */
  @Override
  public Context getContext() {
    // Example: once detached, super.getContext() is null. This returns null if the flag is false,
    // and returns the kept wrapper if it is true.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Routes the default ViewModel factory through Hilt for this fragment.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
