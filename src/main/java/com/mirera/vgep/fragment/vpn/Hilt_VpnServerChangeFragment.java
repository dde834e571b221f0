/*
 * Gives VpnServerChangeFragment attach-time injection. It keeps a private context wrapper made
 * from the base context, verifies that a re-attach uses the same activity, and injects once
 * through VpnServerChangeFragment_GeneratedInjector obtained from the inherited component. Views
 * inflated here see the wrapped context, and the tunnel and connection callbacks stay abstract for
 * the subclass.
 */
package com.mirera.vgep.fragment.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.mirera.vgep.model.ObservableTunnel;

import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
@SuppressWarnings("unchecked")
public abstract class Hilt_VpnServerChangeFragment extends BaseFragment {

  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private boolean injected = false;

  public Hilt_VpnServerChangeFragment() {
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A Hilt fragment must not be attached again to a different Activity.
    ContextWrapper wrapper = componentContext;
    // Throws IllegalStateException when a later attach brings an activity different from the one
    // the stored wrapper was built from.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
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
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // While the base context is null and the flag is false, callers get null instead of a wrapper
    // around a missing context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before the call, so an inject reached again during injection does not
      // inject twice.
      injected = true;
      ((VpnServerChangeFragment_GeneratedInjector) generatedComponent()).injectVpnServerChangeFragment((VpnServerChangeFragment) this);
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
