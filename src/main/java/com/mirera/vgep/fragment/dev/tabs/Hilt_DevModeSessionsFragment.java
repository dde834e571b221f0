/*
 * Superclass of DevModeSessionsFragment that connects it to Hilt injection. Each attach creates
 * the fragment-bound context wrapper once, lazily builds a FragmentComponentManager, and passes
 * this fragment to the component's injector. That wrapper is returned from getContext and used for
 * inflation, and ViewModel creation is routed through a Hilt-aware factory.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_DevModeSessionsFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Created once, on the first attach or getContext call, and not cleared on detach, so later
   * attaches reuse it.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so that a manager assigned under the lock is visible in full to threads reading it
   * without the lock.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private boolean disableGetContextFix;

  public Hilt_DevModeSessionsFragment() {
  }

  public Hilt_DevModeSessionsFragment(int contentLayoutId) {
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
    // Double-checked locking: the outer null test skips synchronization after creation, and the
    // inner test prevents a second manager when two threads race.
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
    // No wrapper exists on the first attach, so it passes; a later attach whose wrapper finds
    // another activity throws IllegalStateException.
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
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null is returned while detached unless the flag is on; the flag is false until the wrapper
    // is first built.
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
    // Injection runs once per instance despite two attach overloads calling it, and the casts
    // throw ClassCastException unless this object is a DevModeSessionsFragment.
    if (!injected) {
      injected = true;
      DevModeSessionsFragment_GeneratedInjector generatedInjector = ((DevModeSessionsFragment_GeneratedInjector) this.generatedComponent());
      DevModeSessionsFragment fragment = (DevModeSessionsFragment) this;
      generatedInjector.injectDevModeSessionsFragment(fragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater originalLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone swaps in a wrapper around the inflater's context, so views inflated here lead back
    // to this fragment.
    return originalLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(originalLayoutInflater,this));
  }

}
