/*
 * Holds four shared serializer caches: two for plain serializers and two for parametrized ones,
 * each with a nullable twin. CacheSupport.useClassValue is read once, when the object initializes,
 * so all four caches use the same implementation family for the life of the process.
 */
package serialization

import app.query.ClassValueParametrizedSerializerCache
import app.query.ConcurrentParametrizedSerializerCache
import app.query.ConcurrentSerializerCache
import com.mirera.vgep.fragment.parental_control.OpcodeFunction
import internals.CacheSupport
import internals.ParametrizedSerializerCache
import internals.SerializerCache
import servers.ServerSelectionCallback

/**
 * Shared serializer caches; the implementation is chosen by [CacheSupport.useClassValue].
 */
object Factories {

    /**
     * The plain and nullable caches differ only in the MapperFunction kind. Kind 1 returns the
     * serializer it finds as is, while kind 2 passes it through e_2.f first.
     */
    @JvmField
    val serializerCache: SerializerCache =
        if (CacheSupport.useClassValue) ServerSelectionCallback(MapperFunction(1)) else ConcurrentSerializerCache(MapperFunction(1))

    @JvmField
    val nullableSerializerCache: SerializerCache =
        if (CacheSupport.useClassValue) ServerSelectionCallback(MapperFunction(2)) else ConcurrentSerializerCache(MapperFunction(2))

    @JvmField
    val parametrizedSerializerCache: ParametrizedSerializerCache =
        if (CacheSupport.useClassValue) ClassValueParametrizedSerializerCache(OpcodeFunction(10)) else ConcurrentParametrizedSerializerCache(OpcodeFunction(10))

    @JvmField
    val nullableParametrizedSerializerCache: ParametrizedSerializerCache =
        if (CacheSupport.useClassValue) ClassValueParametrizedSerializerCache(OpcodeFunction(11)) else ConcurrentParametrizedSerializerCache(OpcodeFunction(11))
}
