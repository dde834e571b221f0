/*
 * Supplies the CreationExtras for a view model lookup: the given producer's result when one is
 * given, else the host activity's defaults.
 */
package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer1(
    private val `$extrasProducer`: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws if the fragment is not attached.
        return `$extrasProducer`?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

}
