/*
 * Wraps a fragment as a function that returns that same fragment on every call.
 */
package com.mirera.vgep.fragment.parental_control

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
