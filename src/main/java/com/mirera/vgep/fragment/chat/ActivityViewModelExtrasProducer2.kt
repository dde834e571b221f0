/*
 * Returns creation extras from the supplied producer if there is one, and otherwise from the
 * hosting activity's default creation extras.
 */
package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

public class ActivityViewModelExtrasProducer2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        // The activity fallback only runs when the producer is null, and it throws if the fragment
        // is detached.
        return producer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
