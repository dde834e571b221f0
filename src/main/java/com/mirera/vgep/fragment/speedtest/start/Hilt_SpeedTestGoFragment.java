package com.mirera.vgep.fragment.speedtest.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;

import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import managers.ComponentManager;

import components.ComponentManagerProvider;

/**
 * Base class for SpeedTestGoFragment: builds its component context and injects its members when it
 * is attached.
 */
public abstract class Hilt_SpeedTestGoFragment extends Fragment implements ComponentManagerProvider {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  /**
   * Volatile so the unlocked null check in getComponentManager sees a fully published manager.
   */
  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_SpeedTestGoFragment() {
  }

  public Hilt_SpeedTestGoFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  public ComponentManagerProvider componentManager() {
    return getComponentManager();
  }

  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  /**
   * Returns the component manager. This method is thread safe.
   */
  public final ComponentManager getComponentManager() {
    // Double-checked locking: the first check skips the lock once the manager exists, and the
    // second stops two threads from each creating one.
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
    // Set the flag before injecting so a second onAttach never injects the members twice.
    if (!injected) {
      injected = true;
      ((SpeedTestGoFragment_GeneratedInjector) generatedComponent()).injectSpeedTestGoFragment((SpeedTestGoFragment) this);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The context wrapper must exist before inject, because the injection goes through the
    // generated component.
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A second attach is accepted only when it comes from the same activity the wrapper already
    // holds.
    c_2.g(
        wrapper == null || ComponentManager.getActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with the component wrapper means views inflated by this fragment get
    // the injection context, not the plain one.
    return localInflater.cloneInContext(new FragmentContextWrapper(localInflater, this));
  }

  private void initializeComponentContext() {
    // Built only once, so later calls keep the first wrapper and the first disableGetContextFix
    // value.
    if (componentContext == null) {
      componentContext = new FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = e_2.h0(super.getContext());
    }
  }

  /**
   * Returns the wrapped injection context, or null while the base context is null unless the
   * get-context fix is disabled.
   */
  @Override
  public Context getContext() {
    // Once detached, this returns null like the base Fragment, unless disableGetContextFix was set
    // when the wrapper was built.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return c_2.k(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
