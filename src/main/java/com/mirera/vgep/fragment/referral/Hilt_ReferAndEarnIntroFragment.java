/*
 * Gives a fragment its Hilt dependencies and a context that can reach its Dagger component. On
 * attach it wraps the host context once and injects the subclass once. The component manager is
 * created lazily on first use and is shared by generatedComponent, inject and the context wrapper.
 * getContext and onGetLayoutInflater hand out wrapped contexts, and the default ViewModel factory
 * is routed through Hilt's fragment factory.
 */
package com.mirera.vgep.fragment.referral;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
public abstract class Hilt_ReferAndEarnIntroFragment extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  /**
   * Written once under componentManagerLock and read without it; volatile lets the unlocked null
   * check see a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps inject to a single pass even though onAttach can run more than once.
   */
  private boolean injected = false;

  public Hilt_ReferAndEarnIntroFragment() {
    super();
  }

  public Hilt_ReferAndEarnIntroFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public FragmentComponentManager componentManager() {
    return getComponentManager();
  }

  /**
   * Double-checked locking: the outer check skips the lock after the first creation, and the inner
   * check stops two threads that both saw null from each building a manager.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the FragmentComponentManager that is used by getComponentManager. */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A second attach passes only when the first wrapper resolves to this same activity, because
    // the wrapper is never rebuilt.
    dagger.hilt.internal.Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
             "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    // Both calls do nothing after the first attach, since the wrapper and the injected flag are
    // kept.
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
    // Built only once, so every later getContext and attach reuses this first wrapper.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host context, such as before attach, this returns null as a plain fragment would,
    // unless the flag read at initialization turns that off.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Clones the inflater onto a component-aware wrapper so views inflated through it can reach
    // this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public void inject() {
    if (!injected) {
      // Set before the cast and the injection call, so later calls skip injection even if this one
      // throws.
      injected = true;
      ((ReferAndEarnIntroFragment_GeneratedInjector) generatedComponent())
          .injectReferAndEarnIntroFragment(((ReferAndEarnIntroFragment) this));
    }
  }

  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the fragment's own default factory to Hilt's getFragmentFactory and returns the
    // factory that call builds.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }
}
