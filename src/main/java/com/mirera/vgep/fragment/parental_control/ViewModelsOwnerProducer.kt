/*
 * Forwards each call to the wrapped owner producer, so whether the owner is new or reused depends
 * entirely on that function.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
