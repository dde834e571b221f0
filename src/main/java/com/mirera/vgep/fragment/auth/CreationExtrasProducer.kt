/*
 * Supplies creation extras for a lazily resolved owner. A non-null result from the optional
 * caller-given producer wins. Otherwise the owner's default creation extras are used when it
 * implements HasDefaultViewModelProviderFactory, and a_2.b when it does not.
 */
package com.mirera.vgep.fragment.auth

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import k3.a_2
import k3.c_2
import kotlin.Lazy

class CreationExtrasProducer(
    private val extrasProducer: (() -> c_2)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> c_2 {
    override fun invoke(): c_2 {
        val producer = this.extrasProducer
        if (producer != null) {
            val extras = producer()
            if (extras != null) {
                return extras
            }
        }
        // The Lazy is read only after the producer is absent or has returned null, so the owner is
        // not resolved when the producer answers.
        val owner = this.ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            a_2.b
        }
    }
}
