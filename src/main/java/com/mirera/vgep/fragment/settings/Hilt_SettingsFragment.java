/*
 * Base fragment that connects SettingsFragment to Hilt through FragmentComponentManager. Either
 * onAttach overload wraps the host context once, then inject obtains the component through
 * generatedComponent and the lazily created manager, and uses it to set the SettingsFragment
 * fields. The wrapped context is then returned from getContext and used for layout inflation, and
 * the default ViewModel factory goes through Hilt, so none of these work before a context has been
 * attached.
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
public abstract class Hilt_SettingsFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Stays null until initializeComponentContext first runs with an attached context; it is never
    * replaced after that.
    */
   private ContextWrapper componentContext;
   private volatile FragmentComponentManager componentManager;
   private final Object componentManagerLock;
   /**
    * Captured together with componentContext; it decides whether getContext may return the stale
    * wrapper after detach.
    */
   private boolean disableGetContextFix;
   /**
    * Prevents a second injection when both onAttach(Activity) and onAttach(Context) run for the
    * same attach.
    */
   private boolean injected;

   public Hilt_SettingsFragment() {
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   public Hilt_SettingsFragment(int contentLayoutId) {
      super(contentLayoutId);
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   /**
    * The null guard makes repeated calls from getContext and both attach paths cheap and
    * idempotent.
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
    * Invoked once under componentManagerLock; overriding it changes which manager every later
    * generatedComponent call uses.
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
      // Lazily builds the wrapper if getContext is called after attach but before onAttach's own
      // initialization has run.
      this.initializeComponentContext();
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the framework default factory so SettingsFragment ViewModels are created through
      // Hilt's factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final FragmentComponentManager getComponentManager() {
      // The volatile read plus the re-check under the lock guarantees a single manager even if two
      // threads ask at once.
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
      // Throws if the fragment was attached earlier to another activity; on the first attach
      // componentContext is null, so the check passes.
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
         // The flag flips before the cast and injector call, so if injection throws it is not
         // retried on a later attach.
         this.injected = true;
         ((SettingsFragment_GeneratedInjector)this.generatedComponent()).injectSettingsFragment((SettingsFragment)this);
      }

   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Gives inflated views the component-aware context by cloning the inflater around a wrapper.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
