/*
 * Chooses the ViewModel factory for a lazily resolved owner: the owner's default factory when it
 * implements HasDefaultViewModelProviderFactory, and otherwise the fragment's own default factory.
 */
package com.mirera.vgep.fragment.auth

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        var result: ViewModelProvider.Factory? =
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                null
            }
        // This check also covers an owner that lacks the interface, since the branch above yields
        // null for it.
        if (result == null) {
            result = thisViewModels.defaultViewModelProviderFactory
        }
        return result
    }
}
