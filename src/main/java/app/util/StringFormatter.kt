package app.util

import android.util.Log
import app.injection.AppComponent
import app.injection.SwitchingProvider2
import dagger.internal.DoubleCheck
import javax.inject.Provider

/** Provider factory of the app component, and a prefixed error log. */
object StringFormatter {
    /** One instance per component for [id]: the SwitchingProvider2 case behind a DoubleCheck. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> createProvider(component: AppComponent, id: Int): Provider<T> =
        DoubleCheck.provider(SwitchingProvider2(component, id) as Provider<T>)

    @JvmStatic
    fun logWithPrefix(prefix: String, message: String?, tag: Any) {
        Log.e(tag.javaClass.simpleName, prefix + message)
    }
}
