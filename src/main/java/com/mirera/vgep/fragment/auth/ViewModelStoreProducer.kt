/*
 * Supplies the owner's ViewModelStore, resolving the lazy owner only when the lambda is first
 * invoked.
 */
package com.mirera.vgep.fragment.auth

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal fun viewModelStoreProducer(
    ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> ViewModelStore {
    return {
        ownerDelegate.value.viewModelStore
    }
}
