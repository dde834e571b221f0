/*
 * Turns a two-argument call into one of eleven operations chosen by opcode, so a single Function2
 * type can serve as several different callbacks. Opcode 0 forwards a bypass-app toggle, opcodes 1
 * to 9 act as fold steps over CoroutineContext elements, and opcode 10 and every other value look
 * up a serializer. Each branch casts its arguments to fixed types, so a wrong argument type throws
 * ClassCastException.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.camera.core.SerializerUtils
import com.bumptech.glide.TypeResolver
import kn.ThreadState
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.ThreadContextElement
import okhttp3.TypesFunction
import kotlin.jvm.functions.Function2
import app.serial.SerialModules

class ActivityComponentImpl(
	@JvmField val opcode: Int,
) : Function2<Any?, Any?, Any?> {
	override fun invoke(
		p1: Any?,
		p2: Any?,
	): Any? =
		when (opcode) {
			0 ->
				ParentalControlBypassAppsFragment.onBypassAppToggled(p1 as String, p2 as Boolean)
			1 ->
				run {
					// Returns the Boolean unchanged. The element is only cast, so a non-Element
					// second argument still fails.
					val acc = p1 as Boolean
					val element = p2 as CoroutineContext.Element
					acc
				}
			// Opcodes 2 and 3 do the same thing: they add the element to the accumulated context.
			2 -> {
				val acc = p1 as CoroutineContext
				val element = p2 as CoroutineContext.Element
				acc.plus(element)
			}
			3 -> {
				val acc = p1 as CoroutineContext
				val element = p2 as CoroutineContext.Element
				acc.plus(element)
			}
			// Counts elements. For example, folding three elements from 0 gives 3.
			4 -> {
				val count = p1 as Int
				p2 as CoroutineContext.Element
				count + 1
			}
			5 -> {
				val acc = p1 as String
				val element = p2 as CoroutineContext.Element
				// For example, "" with A gives "A", and then "A" with B gives "A, B".
				if (acc.isEmpty()) {
					element.toString()
				} else {
					"$acc, $element"
				}
			}
			6 -> {
				val acc = p1 as CoroutineContext
				val element = p2 as CoroutineContext.Element
				// Merges element into acc, keeping any ContinuationInterceptor at the end
				val removed = acc.minusKey(element.key)
				// Worked case: if acc holds J and interceptor D, and element E has a new key, the
				// result is J + E + D. If E replaces D, the second branch gives removed + E.
				if (removed === EmptyCoroutineContext) {
					element
				} else {
					removed[ContinuationInterceptor]
						?.let { interceptor ->
							val finalRemoved = removed.minusKey(ContinuationInterceptor)
							if (finalRemoved === EmptyCoroutineContext) {
								element + interceptor
							} else {
								finalRemoved + element + interceptor
							}
						}
						?: (removed + element)
				}
			}
			7 -> {
				val acc = p1
				val element = p2 as CoroutineContext.Element
				if (element is ThreadContextElement<*>) {
					// Only ThreadContextElements change the result. A non-Int acc counts as 1 and
					// becomes 2. An acc of 0 returns the element itself, and 2 becomes 3.
					val n = (acc as? Int) ?: 1
					if (n == 0) element else n + 1
				} else {
					acc
				}
			}
			8 -> {
				val acc = p1 as ThreadContextElement<*>?
				val element = p2 as CoroutineContext.Element
				// Keeps the first ThreadContextElement found. Once acc is non-null, later elements
				// are ignored.
				acc ?: (element as? ThreadContextElement<*>)
			}
			9 -> {
				val state = p1 as ThreadState
				val element = p2 as CoroutineContext.Element
				// Saves each old thread value and its element at the same index, so the two arrays
				// stay paired. The arrays must have room for every ThreadContextElement in the
				// context.
				if (element is ThreadContextElement<*>) {
					val old = element.updateThreadContext(state.context)
					with(state) {
						@Suppress("UNCHECKED_CAST")
						values[index] = old
						@Suppress("UNCHECKED_CAST")
						elements[index] = element as ThreadContextElement<Any?>
						index++
					}
				}
				state
			}
			10 ->
				run {
					val t = p1 as KClass<Any>
					val p = p2 as List<KType>
					val serializers =
						TypeResolver.collectSerializers(SerialModules.serializersModule, p, true)!!
					TypeResolver.findSerializer(t, serializers, TypesFunction(p, 2))
				}
			else ->
				run {
					val t = p1 as KClass<Any>
					val p = p2 as List<KType>
					val serializers =
						TypeResolver.collectSerializers(SerialModules.serializersModule, p, true)!!
					val continuation = TypeResolver.findSerializer(t, serializers, TypesFunction(p, 3))
					// Returns null when no serializer is found, and otherwise wraps the one that
					// was found.
					if (continuation == null) {
						null
					} else {
						SerializerUtils.wrap(continuation)
					}
				}
		}
}
