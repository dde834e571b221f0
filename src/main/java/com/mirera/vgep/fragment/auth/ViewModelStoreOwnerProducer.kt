/*
 * Casts each produced object to ViewModelStoreOwner and throws ClassCastException when it is not
 * one.
 */
package com.mirera.vgep.fragment.auth

import androidx.lifecycle.ViewModelStoreOwner

internal fun viewModelStoreOwnerProducer(
    ownerProducer: () -> Any
): () -> ViewModelStoreOwner {
    return {
        ownerProducer() as ViewModelStoreOwner
    }
}
