/*
 * Base fragment that connects QrScannerFragment to Hilt through FragmentComponentManager. On
 * either onAttach overload it wraps the host context once with initializeComponentContext, then
 * calls inject, which reaches the component through generatedComponent and the lazily built
 * component manager and fills the QrScannerFragment fields. getContext and onGetLayoutInflater
 * then hand out the wrapped context, so lookups and inflated views see the component. The default
 * ViewModel factory is also routed through Hilt's fragment factory, which makes attach order
 * matter: the component exists only once a context is available.
 */
package com.mirera.vgep.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
public abstract class Hilt_QrScannerFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Null until the first attach or the first getContext call that reaches
    * initializeComponentContext, then reused for the fragment's lifetime.
    */
   private ContextWrapper componentContext;
   private volatile FragmentComponentManager componentManager;
   private final Object componentManagerLock;
   /**
    * Read from the base context at the same moment componentContext is built, so it stays false
    * until then.
    */
   private boolean disableGetContextFix;
   /**
    * Both onAttach overloads call inject, and this flag makes the field assignment happen only on
    * the first call.
    */
   private boolean injected;

   public Hilt_QrScannerFragment() {
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   public Hilt_QrScannerFragment(int contentLayoutId) {
      super(contentLayoutId);
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   /**
    * Only does work while componentContext is null, so later attaches keep the first wrapper and
    * the first flag value.
    */
   private void initializeComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public FragmentComponentManager componentManager() {
      return this.getComponentManager();
   }

   /**
    * Called only from getComponentManager, inside its lock, so each instance builds at most one
    * manager unless a subclass overrides and calls it directly.
    */
   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // Without the fix flag, a detached fragment keeps reporting no context
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }
      // Reached while attached, or after detach when the fix is disabled; in that case the wrapper
      // built on the earlier attach is still returned.
      this.initializeComponentContext();
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the framework default factory, so ViewModels requested without an explicit factory
      // go through Hilt's fragment factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final FragmentComponentManager getComponentManager() {
      // Double-checked locking: the volatile field lets the fast path skip the lock, and the
      // second null check inside it stops two racing threads from each creating a manager.
      if (this.componentManager == null) {
         Object lock = this.componentManagerLock;
         synchronized (lock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      // The first attach passes because componentContext is still null; a later attach to a
      // different activity throws IllegalStateException.
      Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   public void inject() {
      if (!this.injected) {
         // Set before the injector runs, so a re-entrant inject call during injection does
         // nothing.
         this.injected = true;
         ((QrScannerFragment_GeneratedInjector)this.generatedComponent()).injectQrScannerFragment((QrScannerFragment)this);
      }

   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Clones the inflater around a wrapped context, so views inflated by this fragment resolve
      // the component rather than the bare activity.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
