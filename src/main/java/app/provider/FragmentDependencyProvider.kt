package app.provider

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/** Gives a fragment's default view-model factory, read by the Hilt_ fragments through EntryPoints. */
interface FragmentDependencyProvider : DefaultViewModelFactories.FragmentEntryPoint
