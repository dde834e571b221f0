/*
 * Wraps a fixed fragment as a zero-argument function that returns it.
 */
package com.mirera.vgep.fragment.auth

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
