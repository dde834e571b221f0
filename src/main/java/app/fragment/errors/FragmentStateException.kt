/*
 * Defines a runtime exception that carries the Fragment it concerns.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

abstract class FragmentStateException(
    val fragment: Fragment,
    message: String?
) : RuntimeException(message)
