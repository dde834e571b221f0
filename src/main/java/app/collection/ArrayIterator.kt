/*
 * Walks one source by position, with the integer kind fixed at construction deciding how hasNext
 * and next cast and read it. The typed constructors set kinds 1 to 4 for byte, int, long and short
 * arrays and kind 6 for an ElementStack. Kinds 0 and 5, an IndexedCollection or an AbstractList,
 * are reached only through the general constructor. The shared index field is the cursor: it
 * climbs from 0 for kinds 0 to 5 and counts down from the stack count for kind 6.
 */
package app.collection

import java.util.NoSuchElementException
import structures.ElementStack

/** Read-only iterator over one of several indexed sources, chosen by [kind]. */
public open class ArrayIterator : Iterator<Any?> {
    /**
     * Selects the branch in hasNext and next; values 0 to 5 each have their own branch, and any
     * other value takes the stack branch.
     */
    public val kind: Int
    public val source: Any?
    public var index: Int = 0

    /**
     * Kind must match the runtime type of source, or the casts in hasNext and next throw
     * ClassCastException.
     */
    public constructor(source: Any?, kind: Int) {
        this.kind = kind
        this.source = source
    }

    public constructor(array: ByteArray) {
        kind = 1
        source = array
    }

    public constructor(array: IntArray) {
        kind = 2
        source = array
    }

    public constructor(array: LongArray) {
        kind = 3
        source = array
    }

    public constructor(array: ShortArray) {
        kind = 4
        source = array
    }

    public constructor(stack: ElementStack) {
        kind = 6
        source = stack
        // Starting at the count keeps hasNext true for exactly count calls, so a count of 3 yields
        // positions 0, 1 and 2.
        index = stack.count
    }

    final override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index < (source as IndexedCollection).itemCount()
            1 -> index < (source as ByteArray).size
            2 -> index < (source as IntArray).size
            3 -> index < (source as LongArray).size
            4 -> index < (source as ShortArray).size
            5 -> index < (source as kotlin.collections.AbstractList<*>).size
            else -> index > 0
        }
    }

    final override fun next(): Any? {
        when (kind) {
            0 -> return (source as IndexedCollection).itemAt(index++)
            1 -> {
                val position = index
                val array = source as ByteArray
                if (position >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = position + 1
                // The value is returned boxed as unsigned, so a stored byte of -1 comes back as
                // 255.
                return array[position].toUByte()
            }
            2 -> {
                val position = index
                val array = source as IntArray
                if (position >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = position + 1
                // Same unsigned view as the byte branch, so an int of -1 comes back as 4294967295.
                return array[position].toUInt()
            }
            3 -> {
                val position = index
                val array = source as LongArray
                if (position >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = position + 1
                return array[position].toULong()
            }
            4 -> {
                val position = index
                val array = source as ShortArray
                if (position >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = position + 1
                return array[position].toUShort()
            }
            5 -> {
                // Reuses hasNext for the bound check, so this exception carries no index, unlike
                // kinds 1 to 4.
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                return (source as kotlin.collections.AbstractList<*>).get(index++)
            }
            else -> {
                // index counts down from the stack size, so items are read from position 0 upward
                val stack = source as ElementStack
                // Reads at count minus remaining, then decrements; with count 3 and index 3 this
                // reads position 0 and leaves index at 2.
                val position = stack.count - index--
                return stack.items[position]
            }
        }
    }
}
