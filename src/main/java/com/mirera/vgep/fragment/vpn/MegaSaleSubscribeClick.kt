package com.mirera.vgep.fragment.vpn

internal class MegaSaleSubscribeClick(
    private val fragment: VpnConnectionFragment
) : () -> Unit {
    /**
     * Forwards the mega sale subscribe click to the fragment.
     */
    override fun invoke() {
        fragment.handleMegaSaleOfferDialogOnSubscribeClick()
    }
}
