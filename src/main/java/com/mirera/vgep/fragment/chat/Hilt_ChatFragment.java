/*
 * Base class for ChatFragment (inject casts this to it) that injects the fragment's dependencies
 * during attach. Both onAttach overloads ensure a ContextWrapper around the host context exists,
 * then call inject. inject obtains the component from a FragmentComponentManager created lazily
 * under a lock and calls injectChatFragment. getContext returns the wrapper, the layout inflater
 * is cloned over a wrapper, and view models are built through the factory from Hilt's
 * DefaultViewModelFactories. The injected flag ensures a single injection per instance.
 */
package com.mirera.vgep.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_ChatFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Built once, on first attach, and reused; onAttach(Activity) compares its activity against the
    * new host.
    */
   private ContextWrapper componentContext;
   private final Object componentManagerLock;
   /**
    * volatile, paired with componentManagerLock, so that another thread sees either null or the
    * finished manager.
    */
   private volatile FragmentComponentManager componentManager;
   private boolean injected;
   private boolean disableGetContextFix;

   public Hilt_ChatFragment(int layoutId) {
      super(layoutId);
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   public Hilt_ChatFragment() {
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   public GeneratedComponentManager<?> componentManager() {
      return this.componentManager_();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedActivity = this.componentContext;
      // Throws if an existing wrapper belongs to a different activity than the one attaching now.
      Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   private void initializeComponentContext() {
      // Guards against rebuilding: once set, the wrapper and disableGetContextFix keep the values
      // from the first context.
      if (this.componentContext == null) {
         Context context = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final FragmentComponentManager componentManager_() {
      // The first check avoids locking after creation; the second, under the lock, stops two
      // racing threads from both creating a manager.
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager_().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
      return DefaultViewModelFactories.getFragmentFactory(this, defaultFactory);
   }

   @Override
   public Context getContext() {
      // Returns null after detach unless the flag read at first attach is true, in which case the
      // old wrapper is still returned.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      } else {
         this.initializeComponentContext();
         return this.componentContext;
      }
   }

   public void inject() {
      // The flag is set first, so even a reentrant call during injection does not inject again.
      if (!this.injected) {
         this.injected = true;
         ((ChatFragment_GeneratedInjector)this.generatedComponent()).injectChatFragment((ChatFragment)this);
      }

   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
      // Inflated views get a context that wraps this fragment's component, so they can resolve the
      // same dependencies.
      superInflater = superInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superInflater, this));
      return superInflater;
   }
}
