/*
 * Adapts another owner-producing function, calling it anew on each invoke instead of caching its
 * owner.
 */
package com.mirera.vgep.fragment.auth

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
