/*
 * Builds the lazy CreationExtras source for a view-model delegate. The owner is resolved only when
 * the returned lambda runs, not when the lambda is built.
 */
package com.mirera.vgep.fragment.auth

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal fun viewModelCreationExtrasProducer(
    extrasProducer: (() -> CreationExtras)?,
    ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> CreationExtras {
    return {
        // Explicit extras first, then the owner's defaults, else empty extras
        extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
