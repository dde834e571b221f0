/*
 * Adds a second injection layer on top of BaseFragment for VpnConnectionFragment. On attach it
 * builds its own context wrapper and, once, casts the inherited component to
 * VpnConnectionFragment_GeneratedInjector to fill the subclass's fields. It returns the wrapped
 * context from getContext and onGetLayoutInflater. It re-declares the tunnel and connection
 * callbacks abstract, so VpnConnectionFragment must implement them.
 */
package com.mirera.vgep.fragment.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.mirera.vgep.model.ObservableTunnel;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
@SuppressWarnings("unchecked")
public abstract class Hilt_VpnConnectionFragment extends BaseFragment {

  /**
   * This field is private to this class, so it is separate from any wrapper a superclass keeps.
   * initializeComponentContext builds it lazily.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private boolean injected = false;

  public Hilt_VpnConnectionFragment() {
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A Hilt fragment must not be attached again to a different Activity.
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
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
      Context superContext = super.getContext();
      componentContext = FragmentComponentManager.createContextWrapper(superContext, this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null only while no base context exists and the flag is still false, as before the
    // first attach.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((VpnConnectionFragment_GeneratedInjector) generatedComponent()).injectVpnConnectionFragment((VpnConnectionFragment) this);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public abstract void onSelectedTunnelChanged(ObservableTunnel oldTunnel, ObservableTunnel newTunnel);

  @Override
  public abstract void onVPNConnectionStatusChanged(boolean connected);
}
