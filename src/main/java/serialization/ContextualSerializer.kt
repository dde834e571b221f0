package serialization

import builders.DescriptorBuilders
import descriptors.ContextDescriptor
import descriptors.SerialDescriptor
import descriptors.SerialKind
import internals.PlatformUtils
import serialization2.Decoder
import serialization2.Encoder
import kotlin.reflect.KClass

/**
 * Serializer whose actual serializer is looked up in the serializers module by [serializableClass]
 * and [typeArgumentsSerializers].
 */
class ContextualSerializer(
    @JvmField val serializableClass: KClass<*>,
    typeArgumentsSerializers: Array<Serializer>
) : Serializer {
    /**
     * asList wraps the passed array, so later writes to that array show through this list.
     */
    @JvmField
    val typeArgumentsSerializers: List<Serializer> = typeArgumentsSerializers.asList()
    override fun serialize(encoder: Encoder, value: Any) {
        // If no serializer is found, the class is reported as not registered.
        val serializer = encoder.serializersModule.getContextual(serializableClass, typeArgumentsSerializers)
        if (serializer == null) {
            PlatformUtils.throwNotRegistered(serializableClass)
            // This is only reached if throwNotRegistered returns, and it keeps the function from
            // completing normally.
            throw NullPointerException()
        }
        serializer.serialize(encoder, value)
    }
    override fun deserialize(decoder: Decoder): Any {
        // If no serializer is found, the class is reported as not registered.
        val serializer = decoder.serializersModule.getContextual(serializableClass, typeArgumentsSerializers)
        if (serializer == null) {
            PlatformUtils.throwNotRegistered(serializableClass)
            throw NullPointerException()
        }
        return serializer.deserialize(decoder)
    }
    /**
     * The descriptor has a fixed name, the CONTEXTUAL kind and no type parameters; its builder is
     * kind 0, which leaves annotations empty.
     */
    override val descriptor: ContextDescriptor = ContextDescriptor(
            DescriptorBuilders.buildSerialDescriptor(
                    "kotlinx.serialization.ContextualSerializer",
                    SerialKind.CONTEXTUAL,
                    arrayOf<SerialDescriptor>(),
                    MapperFunction(this)
            ),
            serializableClass
    )
}
