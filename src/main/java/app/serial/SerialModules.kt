/*
 * Initializes serializersModule once, when the companion is first loaded, after five
 * MapDefaults.create calls whose results are discarded.
 */
package app.serial

import app.collections.MapDefaults
import app.modules.SerialModule

abstract class SerialModules {
    companion object {
        @JvmField
        val serializersModule: SerialModule

        init {
            MapDefaults.create()
            MapDefaults.create()
            MapDefaults.create()
            MapDefaults.create()
            MapDefaults.create()
            serializersModule = SerialModule(10)
        }
    }
}
