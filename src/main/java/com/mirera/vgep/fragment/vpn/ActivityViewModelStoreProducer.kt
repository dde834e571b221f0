/*
 * Returns the host activity's ViewModelStore at call time, so ViewModels are scoped to the
 * activity, not the fragment.
 */
package com.mirera.vgep.fragment.vpn

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
