/*
 * Base class for QrScannerDeviceLinkingFragment that injects its dependencies when the fragment
 * attaches. It also substitutes a Hilt fragment context wrapper for the host context. Attaching
 * first builds the wrapper via initializeComponentContext, then inject casts the lazily created
 * component to QrScannerDeviceLinkingFragment_GeneratedInjector and fills the fields. getContext
 * and onGetLayoutInflater use that wrapper, and ViewModel creation is routed through Hilt's
 * fragment factory. The component manager, the wrapper and the injected flag are per instance, and
 * each is written once.
 */
package com.mirera.vgep.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

@SuppressWarnings("unchecked")
public abstract class Hilt_QrScannerDeviceLinkingFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Assigned once by componentManager(). It is volatile so the unlocked read observes a completely
   * built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Lets inject() do its work a single time per instance, despite both onAttach overloads calling
   * it.
   */
  private boolean injected = false;

  public Hilt_QrScannerDeviceLinkingFragment() {
  }

  /**
   * Sends the layout id to Fragment so that its default onCreateView inflates that layout.
   */
  public Hilt_QrScannerDeviceLinkingFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * The first null test avoids the lock after creation; the second, under the lock, keeps racing
   * threads from building two managers.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Created on the first attach and reused afterwards by getContext and later attaches.
   */
  private ContextWrapper componentContext;

  /**
   * Recorded with the wrapper and not updated afterwards. When true, getContext still returns the
   * wrapper once the host context is cleared.
   */
  private boolean disableGetContextFix;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * Fragment's onAttach(Context) calls this overload when the host has an activity, so the
   * activity check and the first injection normally run here. The following calls in
   * onAttach(Context) are no-ops.
   */
  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Throws if a wrapper made during an earlier attach belongs to another activity. On the first
    // attach the wrapper is null and the check passes.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
        + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Runs only while the wrapper is null, so the wrapper and the flag both come from the first
   * attach context.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // When detached, this returns null, unless disableGetContextFix is set, in which case the
    // wrapper built earlier is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public void inject() {
    if (!injected) {
      // Marking the flag before injecting means an exception from the component is not retried on
      // a later attach. The cast assumes the component implements
      // QrScannerDeviceLinkingFragment_GeneratedInjector.
      injected = true;
      ((QrScannerDeviceLinkingFragment_GeneratedInjector) generatedComponent()).injectQrScannerDeviceLinkingFragment((QrScannerDeviceLinkingFragment) this);
    }
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the default factory to DefaultViewModelFactories, which returns the factory used for
    // this fragment's ViewModels.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around a context wrapper bound to this fragment, so views inflated
    // through it receive that wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
