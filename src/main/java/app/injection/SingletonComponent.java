/*
 * Activity-retained component that builds per-activity components and hands out the retained
 * lifecycle object. The builder from activityComponentBuilder needs activity() before build();
 * build() then creates an ActivityComponent from the application component, this instance and that
 * activity. getActivityRetainedLifecycle reads mainProvider, so every call on one instance returns
 * the single object DoubleCheck holds.
 */
package app.injection;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class SingletonComponent extends ServiceCallbacks {
    public final AppComponent appComponent;
    /**
     * Always holds this. The anonymous builder uses it to pass the enclosing component, because
     * this inside the builder refers to the builder.
     */
    public final SingletonComponent self;
    public final javax.inject.Provider mainProvider;

    /**
     * mainProvider wraps its factory with DoubleCheck.provider, so the factory's result is obtained
     * through that wrapper rather than built directly.
     */
    public SingletonComponent(final AppComponent appComponent) {
        this.self = this;
        this.appComponent = appComponent;
        this.mainProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    /** Builds the component of one activity on this retained component. */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilder() {
            private Activity activity;

            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                // Rejects null at once. Calling activity() again replaces the stored activity.
                this.activity = Preconditions.checkNotNull(activity);
                return this;
            }

            @Override
            public dagger.hilt.android.components.ActivityComponent build() {
                // Throws IllegalStateException if activity() was never called.
                Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityComponent(appComponent, self, activity);
            }
        };
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) mainProvider.get();
    }
}
