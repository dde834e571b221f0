/*
 * Ties a polymorphic serializer to baseClass and builds its descriptor lazily, on first access.
 */
package serialization

import app.adapters.VpnContextProvider
import descriptors.SerialDescriptor
import internals.PolymorphicSerializerBase
import kotlin.LazyThreadSafetyMode.PUBLICATION
import kotlin.reflect.KClass

class PolymorphicSerializer(@JvmField val baseClass: KClass<*>) : PolymorphicSerializerBase() {

    /**
     * With PUBLICATION, concurrent first reads may each run the initializer, but only the first
     * published result is kept.
     */
    override val descriptor: SerialDescriptor by lazy(PUBLICATION, VpnContextProvider(this@PolymorphicSerializer, 8))

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
