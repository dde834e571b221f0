/*
 * Zero-argument function that returns the same fragment on every call, usable as a
 * ViewModelStoreOwner producer.
 */
package com.mirera.vgep.fragment.referral

import androidx.fragment.app.Fragment

import kotlin.jvm.internal.Lambda

class FragmentViewModelOwnerProducer(private val fragment: Fragment) : Lambda<Fragment>(0), () -> Fragment {
    override fun invoke(): Fragment = fragment
}
