/*
 * Chooses the ViewModelProvider.Factory used to build view models: the owner's default factory
 * when the owner offers one, otherwise the fragment's own default factory.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelsFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate.value resolves the lazy owner when the factory is requested, not
        // when this producer is constructed.
        return ownerDelegate.value.let { owner ->
            (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null)
                ?: thisViewModels.defaultViewModelProviderFactory
        }
    }
}
