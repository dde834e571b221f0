/*
 * Supplies the view-model factory lazily. Reading ownerDelegate.value inside the lambda defers
 * resolving the owner until the factory is first requested.
 */
package com.mirera.vgep.fragment.auth

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal fun viewModelProviderFactoryProducer(
    thisViewModels: Fragment,
    ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> ViewModelProvider.Factory {
    return {
        // The owner's default factory, falling back to the fragment's own
        ((ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory)
    }
}
