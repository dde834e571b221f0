/*
 * Supplies CreationExtras for a ViewModel lookup. Extras from the explicit producer win when it
 * exists and returns non-null. Otherwise the lazily resolved owner's default extras are used, or
 * Empty when the owner offers no default factory.
 */
package com.mirera.vgep.fragment.referral

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.internal.Lambda

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) return extras

        // Reading value resolves the lazy owner only on this fallback path.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
