/*
 * Superclass of DevModeFirestoreFragment that connects it to Hilt injection. On attach it creates
 * a fragment-bound context wrapper once, lazily builds a FragmentComponentManager, and asks the
 * component's injector to fill the subclass's fields. That wrapper is what getContext returns and
 * what the layout inflater is cloned with, and ViewModel creation goes through a Hilt-aware
 * factory.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirera.vgep.fragment.dev.tabs.DevModeFirestoreFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_DevModeFirestoreFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Shared by getContext and the attach path; once built it is reused and never reset.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so the double-checked read outside the lock sees a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private boolean disableGetContextFix;

  public Hilt_DevModeFirestoreFragment() {
  }

  public Hilt_DevModeFirestoreFragment(int contentLayoutId) {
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
    // The outer check lets later calls skip the lock, and the inner check ensures that only one
    // thread creates the manager.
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
    // Passes on the first attach, when the wrapper is null; a repeat attach whose wrapper finds a
    // different activity fails with IllegalStateException.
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
      // Read alongside the wrapper and never updated afterward, so it reflects the context seen on
      // the first initialization.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host context and the flag off, this returns null; otherwise it builds the wrapper if
    // needed and returns it, even if that wrapper is stale.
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
    // Runs the injector only once per instance; the casts throw ClassCastException unless the
    // component implements the injector and this object is a DevModeFirestoreFragment.
    if (!injected) {
      injected = true;
      DevModeFirestoreFragment_GeneratedInjector generatedInjector = ((DevModeFirestoreFragment_GeneratedInjector) this.generatedComponent());
      DevModeFirestoreFragment fragment = (DevModeFirestoreFragment) this;
      generatedInjector.injectDevModeFirestoreFragment(fragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater originalLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone get a context wrapper that leads back to this fragment.
    return originalLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(originalLayoutInflater,this));
  }

}
