/*
 * Yields the view model store of a lazily resolved owner; the first call initializes the owner and
 * later calls reuse the same Lazy value.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelsStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
