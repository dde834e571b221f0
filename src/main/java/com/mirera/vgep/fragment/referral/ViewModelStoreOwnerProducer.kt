/*
 * Adapts an untyped producer into a ViewModelStoreOwner producer by casting its result. A result
 * that is not an owner, null included, throws when invoke runs.
 */
package com.mirera.vgep.fragment.referral

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.internal.Lambda

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> Any?,
) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
