/*
 * Returns the host activity's default ViewModel factory at each call; requireActivity throws if
 * the fragment is detached.
 */
package com.mirera.vgep.fragment.vpn

import androidx.fragment.app.Fragment

private class ActivityDefaultFactoryProducer(private val fragment: Fragment) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
