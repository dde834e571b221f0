/*
 * Base fragment that connects SpeedTestGoFragment to Hilt dependency injection. On attach, it
 * first wraps the host context in a wrapper tied to this fragment. It then injects members once,
 * through the component held by a lazily created FragmentComponentManager. getContext and
 * onGetLayoutInflater hand out that wrapped context, and the default ViewModel factory is routed
 * through Hilt. Injection depends on initializeComponentContext having run first, and both
 * onAttach overloads keep that order.
 */
package com.mirera.vgep.fragment.speedtest.start;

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

public abstract class Hilt_SpeedTestGoFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Wrapper around the host context. It is created once, on the first attach or getContext call,
   * and reused after that.
   */
  private ContextWrapper componentContext;

  /**
   * Read together with componentContext. When true, getContext keeps returning the wrapper even
   * after the base context has become null.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so that the unlocked first check in getComponentManager sees a fully published
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject run at most once, even though both onAttach overloads call it.
   */
  private boolean injected = false;

  public Hilt_SpeedTestGoFragment() {
  }

  public Hilt_SpeedTestGoFragment(int contentLayoutId) {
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
    // Double-checked locking: the outer check skips the lock once the manager is set, and the
    // inner check stops two threads that both saw null from each creating a manager.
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
      // The flag is set before the injector call, so a reentrant call during injection does
      // nothing.
      injected = true;
      ((SpeedTestGoFragment_GeneratedInjector) generatedComponent()).injectSpeedTestGoFragment((SpeedTestGoFragment) this);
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
    // A second attach must reach the same activity the existing wrapper points to, otherwise this
    // throws. The first attach always passes because the wrapper is still null.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a context wrapper, so views inflated for this fragment get a
    // context bound to it.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  private void initializeComponentContext() {
    // Only the first call captures the base context; a later attach keeps the wrapper built the
    // first time.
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
    // Example: after detach, super.getContext() is null. With the flag false this returns null;
    // with it true, the existing wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so ViewModels known to Hilt can be built for this fragment.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
