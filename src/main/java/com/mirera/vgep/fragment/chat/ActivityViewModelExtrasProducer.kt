/*
 * Supplies the creation extras for an activity-scoped view model: the given producer's result, or
 * the host activity's default extras when no producer was given.
 */
package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

public class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        // requireActivity throws if the fragment is not attached to an activity.
        return producer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
