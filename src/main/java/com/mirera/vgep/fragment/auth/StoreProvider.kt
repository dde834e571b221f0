/*
 * Supplies the ViewModelStore of a lazily resolved owner and resolves the lazy on the first call.
 */
package com.mirera.vgep.fragment.auth

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProvider(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
