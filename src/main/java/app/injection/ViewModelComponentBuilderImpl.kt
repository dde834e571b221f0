/*
 * Each setter stores its value after a null check and returns the builder, so calls chain; build
 * checks that both were set and then creates ComponentImpl from the two components alone.
 */
package app.injection

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.internal.Preconditions

/**
 * Builds the view-model component of one Hilt view model: a ComponentImpl, whose SwitchingProvider
 * builds every view model of the app.
 */
class ViewModelComponentBuilderImpl(
  private val appComponent: AppComponent,
  private val activityModule: SingletonComponent
) : ViewModelComponentBuilder {
  private var savedStateHandle: SavedStateHandle? = null
  private var viewModelLifecycle: ViewModelLifecycle? = null

  /**
   * A null handle throws at once from checkNotNull rather than at build time.
   */
  override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder =
    apply { savedStateHandle = Preconditions.checkNotNull(handle) }

  override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder =
    apply { viewModelLifecycle = Preconditions.checkNotNull(lifecycle) }

  override fun build(): ViewModelComponent {
    // A missing value throws IllegalStateException naming the class, so both setters must run
    // before build.
    Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
    Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle::class.java)
    return ComponentImpl(appComponent, activityModule)
  }
}
