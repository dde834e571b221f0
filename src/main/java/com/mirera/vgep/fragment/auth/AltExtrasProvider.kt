/*
 * Builds the CreationExtras for a lazily created ViewModel by trying three sources in turn.
 */
package com.mirera.vgep.fragment.auth

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class AltExtrasProvider(
    private val extrasProducer: (() -> Any?)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The producer's result is tried first, then the owner's default extras if it offers them,
        // then Empty. The owner lazy is resolved only when the producer is absent or returns null.
        return extrasProducer?.invoke() as CreationExtras?
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
