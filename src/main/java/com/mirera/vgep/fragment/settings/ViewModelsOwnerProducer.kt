/*
 * Wraps an owner lambda; each call runs it again without caching.
 */
package com.mirera.vgep.fragment.settings

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) {
    operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
