/*
 * Returns the wrapped fragment unchanged on every call.
 */
package com.mirera.vgep.fragment.settings

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val fragment: Fragment) {
    operator fun invoke() = fragment
}
