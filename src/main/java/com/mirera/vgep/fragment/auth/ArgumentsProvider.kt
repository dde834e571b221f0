/*
 * Supplies a fragment's argument bundle on demand, throwing IllegalStateException when the
 * fragment has none.
 */
package com.mirera.vgep.fragment.auth

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: error("Fragment $fragment has null arguments")
    }
}
