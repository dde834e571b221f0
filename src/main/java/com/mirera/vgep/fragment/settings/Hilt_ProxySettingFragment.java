/*
 * Base class for ProxySettingFragment, built on BaseFragment, that injects the fragment's
 * dependencies on attach. It also serves a Hilt fragment context wrapper from getContext and the
 * layout inflater. It keeps no component manager of its own: inject() overrides BaseFragment's
 * version and reaches the component through the inherited generatedComponent(). Two BaseFragment
 * callbacks are redeclared abstract, so ProxySettingFragment must implement them.
 */
package com.mirera.vgep.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirera.vgep.fragment.vpn.BaseFragment;
import com.mirera.vgep.model.ObservableTunnel;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

@SuppressWarnings("unchecked")
public abstract class Hilt_ProxySettingFragment extends BaseFragment {
  /**
   * Limits inject() to one run per instance, even though both onAttach overloads call it.
   */
  private boolean injected = false;

  public Hilt_ProxySettingFragment() {
  }

  /**
   * Null until the first attach, then reused by getContext for the life of the instance.
   */
  private ContextWrapper componentContext;

  /**
   * Taken once when the wrapper is built. If true, getContext keeps returning the wrapper after
   * detach.
   */
  private boolean disableGetContextFix;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * When the host has an activity, Fragment's onAttach(Context) forwards here, so the first
   * injection normally happens in this overload.
   */
  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Throws if a wrapper from an earlier attach belongs to a different activity; on the first
    // attach the wrapper is null and the check passes.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
        + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Does nothing once the wrapper exists, so the flag reflects only the first attach context.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null while detached, unless disableGetContextFix is set, in which case the earlier
    // wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before the call, so a throwing injection is not repeated. The cast needs
      // the component to implement ProxySettingFragment_GeneratedInjector.
      injected = true;
      ((ProxySettingFragment_GeneratedInjector) generatedComponent()).injectProxySettingFragment((ProxySettingFragment) this);
    }
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapper bound to this fragment, so inflated views receive that
    // wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Abstract here, so the concrete subclass must handle the switch from the old tunnel to the new
   * one.
   */
  @Override
  public abstract void onSelectedTunnelChanged(ObservableTunnel oldTunnel, ObservableTunnel newTunnel);

  /**
   * Also left abstract, so the subclass must react to the VPN connecting or disconnecting.
   */
  @Override
  public abstract void onVPNConnectionStatusChanged(boolean connected);
}
