/*
 * Gson deserializers for loosely typed JSON: each checks which kind of JsonElement arrived and
 * converts it instead of failing on a type mismatch. They apply only to the types they are
 * registered for on a Gson builder.
 */
package com.mirera.vgep.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a Boolean from true/false, a number (non-zero is true) or a string such as "true" or "1". */
class BooleanTypeAdapter : JsonDeserializer<Boolean?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boolean? {
        // Objects, arrays and JSON null all give null rather than false.
        if (!json.isJsonPrimitive) return null
        val p = json.asJsonPrimitive
        // Strings are trimmed and lowercased first, so " Yes " is true, while "false", "0" or any
        // other text gives false, not null.
        return when {
            p.isBoolean -> p.asBoolean
            p.isNumber -> p.asDouble != 0.0
            else -> p.asString.trim().lowercase().let { it == "true" || it == "1" || it == "yes" }
        }
    }
}

/** Reads a Double from a number or a numeric string; anything else gives null. */
class DoubleTypeAdapter : JsonDeserializer<Double?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Double? {
        if (!json.isJsonPrimitive) return null
        val p = json.asJsonPrimitive
        // Example: " 3.5 " gives 3.5 and "abc" gives null; a JSON boolean reads as the text
        // "true", which fails to parse and also gives null.
        return if (p.isNumber) p.asDouble else p.asString.trim().toDoubleOrNull()
    }
}

/** Reads a String from any value: primitives as their text, objects and arrays as their JSON. */
class StringTypeAdapter : JsonDeserializer<String?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): String? = when {
        json.isJsonNull -> null
        // A JSON number keeps its text form, so 42 becomes "42".
        json.isJsonPrimitive -> json.asString
        else -> json.toString()
    }
}

/** Reads an untyped list from an array, or wraps a single value in a one-item list. */
class ArrayListTypeAdapter : JsonDeserializer<ArrayList<Any?>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        if (json.isJsonArray) {
            // Each element goes through the context as Any, so nested values come back in Gson's
            // untyped form.
            json.asJsonArray.forEach { result.add(context.deserialize<Any?>(it, Any::class.java)) }
        } else if (!json.isJsonNull) {
            result.add(context.deserialize<Any?>(json, Any::class.java))
        }
        return result
    }
}
