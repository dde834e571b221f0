/*
 * Superclass of DevModeDataUsageFragment that connects it to Hilt injection. On attach it wraps
 * the host context once, lazily creates a FragmentComponentManager, and passes this fragment to
 * the component's injector so the subclass's fields are filled. The same wrapper is returned by
 * getContext and used for layout inflation, and view models come from a Hilt-aware factory.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirera.vgep.fragment.dev.tabs.DevModeDataUsageFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_DevModeDataUsageFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Set on the first attach or the first getContext call and never cleared, so every later call
   * reuses the same wrapper.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so that threads reading it outside the lock see a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private boolean disableGetContextFix;

  public Hilt_DevModeDataUsageFragment() {
  }

  public Hilt_DevModeDataUsageFragment(int contentLayoutId) {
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
    // Double-checked locking: the outer test skips the lock once the manager is set, and the inner
    // test keeps two racing threads from both creating one.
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
    // A first attach passes because no wrapper exists yet, but a later attach whose wrapper leads
    // to a different activity throws IllegalStateException.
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
    // When detached with the flag off, this returns null; with the flag on, the wrapper from an
    // earlier attach is returned even after detach.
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
    // The flag limits injection to one run even though both onAttach overloads call it, and the
    // casts throw ClassCastException unless this object is a DevModeDataUsageFragment.
    if (!injected) {
      injected = true;
      DevModeDataUsageFragment_GeneratedInjector generatedInjector = ((DevModeDataUsageFragment_GeneratedInjector) this.generatedComponent());
      DevModeDataUsageFragment fragment = (DevModeDataUsageFragment) this;
      generatedInjector.injectDevModeDataUsageFragment(fragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater originalLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with a wrapper bound to this fragment gives views inflated here a
    // context that leads back to the fragment.
    return originalLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(originalLayoutInflater,this));
  }

}
