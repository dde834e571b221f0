/*
 * Wraps a fragment as a function that returns that same fragment on every call.
 */
package com.mirera.vgep.fragment.auth

import androidx.fragment.app.Fragment

class FragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return this.thisViewModels
    }
}
