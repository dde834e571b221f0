/*
 * Resolves the lazy owner on first use and returns its ViewModelStore.
 */
package com.mirera.vgep.fragment.settings

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val owner: Lazy<ViewModelStoreOwner>) {
    operator fun invoke(): ViewModelStore = owner.value.viewModelStore
}
