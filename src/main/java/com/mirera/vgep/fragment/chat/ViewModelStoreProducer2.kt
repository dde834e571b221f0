/*
 * Returns the host activity's ViewModelStore; the fragment must be attached, since requireActivity
 * throws otherwise.
 */
package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer2(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
