/*
 * Supplies the Hilt wiring shared by MainActivity and CompanySplashActivity: a lazily built
 * ActivityComponentManager, a view-model factory wrapped by Hilt's DefaultViewModelFactories, and
 * a SavedStateHandleHolder set up in onCreate and cleared in onDestroy. The constructor registers
 * a ContextReadyListener for the concrete subclass. Only the constructor acts on variant; every
 * other method has identical branches for 0 and for other values.
 */
package app.ui.handlers;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks2.ContextReadyListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import com.mirera.vgep.activity.CompanySplashActivity;
import com.mirera.vgep.activity.MainActivity;

public abstract class InjectableActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public final int variant;
    /**
     * Stays null until onCreate runs under an application that implements
     * GeneratedComponentManager, which is why onDestroy checks it.
     */
    public SavedStateHandleHolder dependencyHolder;
    /**
     * volatile so a manager published inside the lock is seen fully built by threads that read it
     * without locking.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public InjectableActivityBase(int variant) {
        super();
        this.variant = variant;
        this.componentManagerLock = new Object();
        this.injected = false;
        // Variant 1 backs MainActivity, any other value backs CompanySplashActivity.
        switch (variant) {
            case 1:
                // Each cast needs the runtime class to match the variant; for example, variant 1
                // on a class that is not a MainActivity throws ClassCastException while the object
                // is still being built.
                addOnContextAvailableListener(new ContextReadyListener((MainActivity) this, 4));
                return;
            default:
                addOnContextAvailableListener(new ContextReadyListener((CompanySplashActivity) this, 2));
                return;
        }
    }

    @Override
    public final Object generatedComponent() {
        switch (this.variant) {
            case 0:
                return lazyComponent().generatedComponent();
            default:
                return lazyComponent().generatedComponent();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (this.variant) {
            case 0:
                // Hilt's activity factory is layered over the superclass's default factory, which
                // it receives as the fallback delegate.
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Double-checked locking: the unlocked null test keeps the common path lock-free, and the
     * second test inside componentManagerLock stops two racing callers from each building a
     * manager, so one activity holds a single ActivityComponentManager.
     */
    public final ActivityComponentManager lazyComponent() {
        switch (this.variant) {
            case 0:
                if (this.componentManager == null) {
                    Object obj = this.componentManagerLock;
                    synchronized (obj) {
                        if (this.componentManager == null) {
                            this.componentManager = new ActivityComponentManager((Activity) this);
                        }
                    }
                }
                return this.componentManager;
            default:
                if (this.componentManager == null) {
                    Object obj = this.componentManagerLock;
                    synchronized (obj) {
                        if (this.componentManager == null) {
                            this.componentManager = new ActivityComponentManager((Activity) this);
                        }
                    }
                }
                return this.componentManager;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        switch (this.variant) {
            case 0:
                // super.onCreate runs first; listeners added with addOnContextAvailableListener
                // are dispatched during ComponentActivity's onCreate, so the ContextReadyListener
                // has run before the holder is fetched.
                super.onCreate(bundle);
                // Without a Hilt application the holder is never fetched and dependencyHolder
                // stays null.
                if (getApplication() instanceof GeneratedComponentManager) {
                    SavedStateHandleHolder holder = lazyComponent().getSavedStateHandleHolder();
                    this.dependencyHolder = holder;
                    if (holder.isInvalid()) {
                        this.dependencyHolder.setExtras(getDefaultViewModelCreationExtras());
                    }
                }
                return;
            default:
                super.onCreate(bundle);
                if (getApplication() instanceof GeneratedComponentManager) {
                    SavedStateHandleHolder splashHolder = lazyComponent().getSavedStateHandleHolder();
                    this.dependencyHolder = splashHolder;
                    if (splashHolder.isInvalid()) {
                        this.dependencyHolder.setExtras(getDefaultViewModelCreationExtras());
                    }
                }
                return;
        }
    }

    @Override
    public void onDestroy() {
        switch (this.variant) {
            case 0:
                // The holder is cleared after super.onDestroy, and only if onCreate set one.
                super.onDestroy();
                SavedStateHandleHolder updateListTransform = this.dependencyHolder;
                if (updateListTransform != null) {
                    updateListTransform.clear();
                }
                return;
            default:
                super.onDestroy();
                SavedStateHandleHolder updateListTransform2 = this.dependencyHolder;
                if (updateListTransform2 != null) {
                    updateListTransform2.clear();
                }
                return;
        }
    }
}
