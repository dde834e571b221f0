/*
 * Adapts a single-argument lambda to a LiveData Observer. Equality and hash code come from the
 * wrapped function, so two adapters around the same lambda count as the same observer.
 */
package com.mirera.vgep.fragment.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean = if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    override fun getFunctionDelegate(): Function<*> = function
    override fun hashCode(): Int = function.hashCode()
    override fun onChanged(value: Any?): Unit = function.invoke(value)
}
