/*
 * Superclass of DevModeNotificationFragment that connects it to Hilt injection. Attaching wraps
 * the host context once, lazily creates a FragmentComponentManager, and hands this fragment to the
 * component's injector so the subclass's fields are set. getContext and the layout inflater expose
 * the fragment-bound wrapper, and view models are built through a Hilt-aware factory.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirera.vgep.fragment.dev.tabs.DevModeNotificationFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_DevModeNotificationFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Built lazily on the first attach or the first getContext call, and left in place after detach.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so that threads taking the unsynchronized fast path see the manager only after it is
   * fully built.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private boolean disableGetContextFix;

  public Hilt_DevModeNotificationFragment() {
  }

  public Hilt_DevModeNotificationFragment(int contentLayoutId) {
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
    // Double-checked locking: without the inner test, two threads that both saw null could each
    // create a separate manager.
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
    // The wrapper is null on the first attach, so the check passes; if a later attach lands on a
    // different activity, IllegalStateException is thrown.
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
      // The flag is set once with the wrapper and stays false until then.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null while detached unless the flag is on, in which case the wrapper from a previous
    // attach comes back.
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
    // Both onAttach overloads call this method, so the flag keeps the injector to a single run;
    // the casts require this object to be a DevModeNotificationFragment.
    if (!injected) {
      injected = true;
      DevModeNotificationFragment_GeneratedInjector generatedInjector = ((DevModeNotificationFragment_GeneratedInjector) this.generatedComponent());
      DevModeNotificationFragment fragment = (DevModeNotificationFragment) this;
      generatedInjector.injectDevModeNotificationFragment(fragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater originalLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a fragment-bound wrapper, so inflated views resolve to this
    // fragment rather than only to the activity.
    return originalLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(originalLayoutInflater,this));
  }

}
