package com.mirera.vgep.fragment.auth

import androidx.fragment.app.Fragment

/**
 * Yields the given fragment itself as the view model owner.
 */
internal fun viewModelOwnerProducer(
    thisViewModels: Fragment
): () -> Fragment {
    return {
        thisViewModels
    }
}
