/*
 * Superclass of DevModeSessionsListFragment that connects it to Hilt injection. On attach it wraps
 * the host context once, lazily creates a FragmentComponentManager, and has the component's
 * injector fill the subclass's fields. getContext and the layout inflater both expose the
 * fragment-bound wrapper, and view models come from a Hilt-aware factory.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsListFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_DevModeSessionsListFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Set once by initializeComponentContext and kept for the fragment's lifetime, including after
   * detach.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so the unsynchronized first read sees either null or a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private boolean disableGetContextFix;

  public Hilt_DevModeSessionsListFragment() {
  }

  public Hilt_DevModeSessionsListFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public GeneratedComponentManager<?> componentManager() {
    return getComponentManager();
  }

  public final FragmentComponentManager getComponentManager() {
    // The outer test avoids taking the lock after creation, and the inner test under the lock
    // ensures that only one manager is ever assigned.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A first attach passes because the wrapper is still null, but re-attaching to a different
    // activity makes this throw IllegalStateException.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
      Context abstractFragment = super.getContext();
      componentContext = FragmentComponentManager.createContextWrapper(abstractFragment,this);
      // Read together with the wrapper and never refreshed, so it stays false if the wrapper has
      // not been built.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // While detached with the flag off, this returns null; with the flag on, the earlier wrapper
    // is returned.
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

  public void inject() {
    // The flag keeps the injector from running twice, since both attach overloads call this; the
    // casts require this object to be a DevModeSessionsListFragment.
    if (!injected) {
      injected = true;
      DevModeSessionsListFragment_GeneratedInjector generatedInjector = ((DevModeSessionsListFragment_GeneratedInjector) this.generatedComponent());
      DevModeSessionsListFragment fragment = (DevModeSessionsListFragment) this;
      generatedInjector.injectDevModeSessionsListFragment(fragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater originalLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this cloned inflater get a context that leads back to the fragment
    // and its component.
    return originalLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(originalLayoutInflater,this));
  }

}
