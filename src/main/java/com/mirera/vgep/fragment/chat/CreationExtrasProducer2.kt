/*
 * Returns the caller's CreationExtras when a producer is present; otherwise it falls back to the
 * host activity's default extras, which requires attachment.
 */
package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer2(
    private val `$extrasProducer`: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return `$extrasProducer`?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

}
