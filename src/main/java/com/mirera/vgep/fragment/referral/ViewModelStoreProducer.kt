/*
 * Supplies the ViewModelStore of an owner held behind a Lazy. The owner is resolved when invoke
 * runs, not when this producer is constructed, so building the producer early does not force the
 * owner into existence.
 */
package com.mirera.vgep.fragment.referral

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.internal.Lambda

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
