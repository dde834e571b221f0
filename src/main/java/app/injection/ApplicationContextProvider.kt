package app.injection

import android.content.Context
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

/** The application context as the app component's providers receive it. */
typealias ApplicationContextProvider = Context

/** The application context held by Hilt's [ApplicationContextModule]. */
val ApplicationContextModule.context: Context
    get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)
