/*
 * Supplies the host activity's ViewModelStore, scoping view models to the activity rather than
 * this fragment.
 */
package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer1(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
