package app.entrypoint

import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.internal.GeneratedComponent

/** The fragment component as Hilt's fragment component manager builds and hands it out. */
interface FragmentDependencies : FragmentComponent, GeneratedComponent
