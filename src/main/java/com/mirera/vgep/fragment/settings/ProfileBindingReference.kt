package com.mirera.vgep.fragment.settings

import com.mirera.vgep.databinding.FragmentProfileBinding

// Mutable reference to the fragment's binding property
class ProfileBindingReference(private val fragment: ProfileFragment) {
    /**
     * Reads and writes go straight through to the fragment, so clearing it here clears the
     * fragment's binding.
     */
    var get: FragmentProfileBinding?
        get() = fragment.binding
        set(value) {
            fragment.binding = value
        }
}
