package app.injection

import android.content.Context

/** The application context as the app component's providers receive it. */
typealias ApplicationContextProvider = Context

/** The app component's module: the application object, read as BaseApplication, Application or Context. */
class AppModule(@JvmField val baseApplication: BaseApplication)

/** The application context held by the [AppModule]. */
val AppModule.context: Context
    get() = baseApplication
