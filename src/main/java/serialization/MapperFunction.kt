/*
 * Packs many unrelated one-argument callbacks into one class, and kind picks the branch run by
 * invoke. An instance keeps no state besides kind. Each branch casts input to the type it expects,
 * so the wrong input type for a kind throws ClassCastException. A kind with no branch returns
 * Unit.
 */
package serialization

import app.json.FunctionAdapter
import app.json.JsonElement
import app.tasks3.UtilsKt
import com.mirera.data.mapper.DataMapper
import androidx.camera.core.e_2
import defaults.DefaultValues
import descriptors.SerialDescriptorBuilder
import extras.ViewModelExtras
import internals.PlatformUtils
import jsonutil.printQuoted
import navigation.Destination
import navigation.NavigationOptionsBuilder
import savedstate.SavedStateViewModel
import viewmodels.NavViewModels
import kotlin.reflect.KClass

class MapperFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * The serializer argument is not stored. It only selects kind 0, which ContextualSerializer
     * passes when it builds its descriptor.
     */
    constructor(serializer: ContextualSerializer) : this(0)

    override fun invoke(input: Any?): Any? {
        when (kind) {
            // Empties the builder's annotations, so the descriptor built from it carries none.
            0 -> {
                (input as SerialDescriptorBuilder).annotations = emptyList()
                return Unit
            }
            // Looks the class up through f_2.serializerForType. If nothing is found, it falls back
            // to a PolymorphicSerializer only for interfaces, and any other class yields null.
            1 -> {
                val serialClass = input as KClass<*>
                var serializer: Serializer? = com.bumptech.glide.f_2.serializerForType(serialClass)
                if (serializer == null) {
                    serializer = if (PlatformUtils.isInterface(serialClass)) PolymorphicSerializer(serialClass) else null
                }
                return serializer
            }
            2 -> {
                val serialClass = input as KClass<*>
                var serializer: Serializer? = com.bumptech.glide.f_2.serializerForType(serialClass)
                if (serializer == null) {
                    serializer = if (PlatformUtils.isInterface(serialClass)) PolymorphicSerializer(serialClass) else null
                }
                // Same lookup as kind 1, but a serializer that is found is passed through e_2.f. A
                // null result stays null.
                return serializer?.let { e_2.f(it) }
            }
            3 -> {
                return Unit
            }
            4 -> {
                return (input as Pair<*, *>).first as String
            }
            5 -> {
                return NavViewModels.StoreViewModel()
            }
            6 -> {
                return SavedStateViewModel(androidx.lifecycle.w1_2.d(input as ViewModelExtras))
            }
            7 -> {
                return (input as Destination).impl.id
            }
            8 -> {
                (input as NavigationOptionsBuilder).singleTop = true
                return Unit
            }
            // Returns the parent graph only when its startDestinationId equals this destination's
            // id. With no parent, or another start destination, it returns null. Kind 10 behaves
            // the same.
            9 -> {
                val destination = input as Destination
                return destination.parent?.takeIf { it.graphImpl.startDestinationId == destination.impl.id }
            }
            10 -> {
                val destination = input as Destination
                return destination.parent?.takeIf { it.graphImpl.startDestinationId == destination.impl.id }
            }
            11 -> {
                return UtilsKt.formatArgs("%02x", "format(...)", 1, *arrayOfNulls<Any?>(1).apply { this[0] = input as Byte })
            }
            12 -> {
                return DefaultValues.EMPTY
            }
            // Declares five elements in a fixed order: primitive, null, literal, object and array.
            // Each element's descriptor comes from a DataMapper kind wrapped in FunctionAdapter.
            13 -> {
                val builder = input as SerialDescriptorBuilder
                builder.element("JsonPrimitive", FunctionAdapter(DataMapper(19)))
                builder.element("JsonNull", FunctionAdapter(DataMapper(20)))
                builder.element("JsonLiteral", FunctionAdapter(DataMapper(21)))
                builder.element("JsonObject", FunctionAdapter(DataMapper(22)))
                builder.element("JsonArray", FunctionAdapter(DataMapper(23)))
                return Unit
            }
            14 -> {
                val pair = input as Map.Entry<*, *>
                val key = pair.key as String
                val value = pair.value as JsonElement
                // Renders one map entry as the key written by printQuoted, a colon and the value's
                // string form, with no spaces between them.
                return StringBuilder().apply {
                    printQuoted(key)
                    append(':')
                    append(value)
                }.toString()
            }
            else -> return Unit
        }
    }
}
