/*
 * Turns an untyped producer into a ViewModelStoreOwner supplier. A null or non-owner result makes
 * the cast throw.
 */
package com.mirera.vgep.fragment.auth

import androidx.lifecycle.ViewModelStoreOwner

class AltStoreOwnerProvider(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
}
