/*
 * A single Comparator whose rule is chosen by kind, with target supplying what that rule needs: a
 * t1_2, a MaterialButtonToggleGroup, a SortComparator, a shared map reference or a value
 * comparator. Each kind casts both elements to the type it expects, so the wrong type throws
 * ClassCastException.
 */
package comparators

import android.media.MediaCodec
import androidx.camera.core.q1_2
import androidx.camera.core.t1_2
import app.adapters.SortComparator
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import g0.CodecInfoHolder
import og.SortKey
import sg.IntComparators
import t0.FallbackCodec
import java.util.Comparator
import kotlin.jvm.internal.Ref

class SwitchComparator(val target: Any?, val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0 -> {
            val cmpA = a as ChildVoiceClickListener
            val cmpB = b as ChildVoiceClickListener
            // Orders first by the ints t1_2.h yields for each element; only on a tie does the
            // ChatMessageUseCase key comparator decide.
            val result = IntComparators.compareValues(t1_2.h(cmpA), t1_2.h(cmpB))
            if (result == 0) ((target as t1_2).c as ChatMessageUseCase).keyComparator().compare(cmpA.key, cmpB.key) else result
        }

        1 -> {
            val cmpA = a as CodecInfoHolder
            val cmpB = b as CodecInfoHolder
            // MediaCodec outputs sort last, q1_2 and FallbackCodec outputs sort first
            val typeA = cmpA.output.targetClass
            val rankA = if (typeA === MediaCodec::class.java) 2
            else if (typeA !== q1_2::class.java && typeA !== FallbackCodec::class.java) 1
            else 0
            val typeB = cmpB.output.targetClass
            val rankB = if (typeB === MediaCodec::class.java) 2
            else if (typeB !== q1_2::class.java && typeB !== FallbackCodec::class.java) 1
            else 0
            // Ranks lie in 0 to 2, so the difference cannot overflow; MediaCodec against
            // FallbackCodec gives 2 - 0 = 2, and two other output types tie at 0.
            rankA - rankB
        }

        2 -> {
            val cmpA = a as MaterialButton
            val cmpB = b as MaterialButton
            var result = cmpA.o.compareTo(cmpB.o)
            if (result == 0) {
                // Boolean ordering puts unpressed buttons before pressed ones; the child index in
                // the group breaks any remaining tie.
                result = cmpA.isPressed.compareTo(cmpB.isPressed)
                if (result == 0) {
                    val group = target as MaterialButtonToggleGroup
                    result = group.indexOfChild(cmpA).compareTo(group.indexOfChild(cmpB))
                }
            }
            result
        }

        3 -> {
            val cmpA = a as SortKey
            val cmpB = b as SortKey
            val result = (target as SortComparator).compare(cmpA, cmpB)
            // The SortComparator decides first, and its ties fall to compareWith on the wrapped
            // values.
            if (result == 0) cmpA.value.compareWith(cmpB.value) else result
        }

        4 -> {
            val cmpA = a as ByteArray
            val cmpB = b as ByteArray
            // The map is read through the shared Ref on each call. Arrays as keys match by
            // identity, so a and b must be the very arrays stored in it.
            val sizes = target as Ref.ObjectRef<Map<ByteArray, ByteArray>>
            val mapA = sizes.element as Map<ByteArray, ByteArray>
            // Missing keys throw NullPointerException. Arrays sort by their own length, then by
            // the length of their mapped value; equal-length keys mapping to 8 and 16 bytes
            // compare as -1.
            val sizeA = mapA[cmpA]!!
            val sizeB = mapA[cmpB]!!
            when {
                cmpA.size > cmpB.size -> 1
                cmpA.size < cmpB.size -> -1
                else -> when {
                    sizeA.size > sizeB.size -> 1
                    sizeA.size < sizeB.size -> -1
                    else -> 0
                }
            }
        }

        else -> {
            // Only the entry values are compared, with target as the comparator; keys are ignored.
            val cmpA = a as Map.Entry<*, *>
            val cmpB = b as Map.Entry<*, *>
            (target as Comparator<Any?>).compare(cmpA.value, cmpB.value)
        }
    }
}
