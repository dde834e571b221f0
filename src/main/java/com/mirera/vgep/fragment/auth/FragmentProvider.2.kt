package com.mirera.vgep.fragment.auth

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    /**
     * Always returns the same fragment it was given.
     */
    override fun invoke(): Fragment = fragment
}
