/*
 * Abstract view-model component type joining Hilt's view-model-factories entry point with the
 * view-model component markers; ComponentImpl extends it.
 */
package app.injection;

public abstract class ComponentBase implements dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent, dagger.hilt.android.components.ViewModelComponent {
}
