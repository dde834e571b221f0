/*
 * Forwards each call to the given owner producer, calling it anew every time without caching the
 * result.
 */
package com.mirera.vgep.fragment.chat

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Delegate provider class for ViewModelStoreOwner
 */
private class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
