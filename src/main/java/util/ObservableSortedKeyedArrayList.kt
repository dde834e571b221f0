/*
 * Only add keeps the order and the keys unique. ArrayList's other adders, such as add at an index
 * or addAll, bypass it.
 */
package util

/**
 * List kept in ascending order of its elements' keys (tunnels by name): an element added with a
 * key already present replaces the one holding it.
 */
class ObservableSortedKeyedArrayList<K : Comparable<K>, E>(
    private val keyOf: (E) -> K
) : ArrayList<E>() {

    override fun add(element: E): Boolean {
        val key = keyOf(element)
        // Finding an existing key is a linear scan; the replaced element keeps its slot, so the
        // order still holds.
        val existing = indexOfFirst { keyOf(it) == key }
        if (existing >= 0) {
            set(existing, element)
            return true
        }
        // Inserting before the first larger key keeps ascending order. Adding b to [a, c] finds c
        // at 1 and gives [a, b, c]; when no key is larger, the element goes at the end.
        val position = indexOfFirst { keyOf(it) > key }
        super.add(if (position < 0) size else position, element)
        return true
    }
}
