package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment

/**
 * Delegate provider class for fragment
 */
private class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    /**
     * The same fragment instance is returned on every call.
     */
    override fun invoke(): Fragment = fragment
}
