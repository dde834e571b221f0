/*
 * Reads the ViewModelStore from a lazily resolved owner; accessing the Lazy here may be what first
 * creates that owner.
 */
package com.mirera.vgep.fragment.chat

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Delegate provider class for ViewModelStore
 */
private class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
