/*
 * Supplies, when invoked, the default ViewModel factory of the activity hosting the given
 * fragment, so ViewModels can be created at activity scope.
 */
package com.mirera.vgep.fragment.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class VoiceModeActivityFactoryProducer(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
