/*
 * Supplies a saved-state Bundle in one of two ways, fixed by the constructor used. The registry
 * constructor registers the object under "androidx.savedstate.Restarter". Its bundle stores the
 * collected class names, as a list, under "classes_to_restore". The owner constructor asks the
 * owner for its state and returns an empty bundle.
 */
package app.tasks2

import android.os.Bundle
import app.collections.ListSupport
import app.collections.MapSupport
import app.results.KeyValuePair
import app.statestore.BundleProvider
import app.statestore.BundleRegistry
import com.bumptech.glide.c_2
import java.util.LinkedHashSet

// Mode 0 wraps a StateOwner, mode 1 collects the classes to restore
class RestarterStateProvider : BundleProvider {
    val mode: Int
    val target: Any

    constructor(registry: BundleRegistry) {
        mode = 1
        target = LinkedHashSet<String>()
        // mode and target are set before registering, so the registry never sees this object with
        // those fields unset.
        registry.registerProvider("androidx.savedstate.Restarter", this)
    }

    constructor(owner: StateOwner) {
        mode = 0
        target = owner
    }

    override fun provideBundle(): Bundle {
        when (mode) {
            0 -> {
                val bundle = Bundle()
                (target as StateOwner).requireState()
                return bundle
            }
            else -> {
                MapSupport.prepare()
                val bundle = c_2.c(*arrayOf<KeyValuePair<*, *>>())
                androidx.camera.core.e_2.m(
                    bundle,
                    "classes_to_restore",
                    ListSupport.toList(target as LinkedHashSet<*>)
                )
                return bundle
            }
        }
    }
}
