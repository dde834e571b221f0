/*
 * Hands out the host activity's default ViewModel factory, so view models are built by the
 * activity, not the fragment.
 */
package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws if called before the fragment is attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
