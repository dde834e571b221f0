package com.mirera.vgep.fragment.vpn

internal class MegaSaleViewPlansClick(
    private val fragment: VpnConnectionFragment
) : () -> Unit {
    /**
     * Forwards the mega sale view plans click to the fragment.
     */
    override fun invoke() {
        fragment.handleMegaSaleOfferDialogOnViewPlansClick()
    }
}
