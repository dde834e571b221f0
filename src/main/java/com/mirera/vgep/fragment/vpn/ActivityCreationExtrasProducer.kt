/*
 * Supplies ViewModel creation extras: the given producer's result when a producer was passed,
 * otherwise the host activity's default extras.
 */
package com.mirera.vgep.fragment.vpn

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
