/*
 * Static helpers callable from Java through @JvmStatic: a cached dependency provider, an error log
 * tagged by its owner's class, and a bundle built from alternating keys and values.
 */
package app.util

import android.os.Bundle
import android.util.Log
import app.injection.AppComponent
import app.injection.SwitchingProvider2
import dagger.internal.DoubleCheck
import javax.inject.Provider

/** Provider factory of the app component, a prefixed error log, and analytics bundles. */
object StringFormatter {
    /** One instance per component for [id]: the SwitchingProvider2 case behind a DoubleCheck. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> createProvider(component: AppComponent, id: Int): Provider<T> =
        DoubleCheck.provider(SwitchingProvider2(component, id) as Provider<T>)

    /**
     * The log tag is the simple class name of [tag]; a null message is appended as the text null.
     */
    @JvmStatic
    fun logWithPrefix(prefix: String, message: String?, tag: Any) {
        Log.e(tag.javaClass.simpleName, prefix + message)
    }

    /** A bundle of string values from alternating keys and values ("k1", "v1", "k2", "v2", ...). */
    @JvmStatic
    fun bundleOf(vararg keysAndValues: String?): Bundle {
        val bundle = Bundle()
        // Pairs are read two at a time, so with an odd count the last key has no value and is
        // dropped: ("a", "1", "b") stores only a=1.
        for (i in 0 until keysAndValues.size / 2) {
            bundle.putString(keysAndValues[2 * i], keysAndValues[2 * i + 1])
        }
        return bundle
    }
}
