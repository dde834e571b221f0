/*
 * Gives the hosting activity's ViewModelStore, which makes the resulting view models live as long
 * as the activity.
 */
package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

public class ActivityViewModelStoreProducer2(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws when not attached.
        return fragment.requireActivity().viewModelStore
    }
}
