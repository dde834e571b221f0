package com.mirera.vgep.fragment.vpn

internal class MegaSaleCancelClick(
    private val fragment: VpnConnectionFragment
) : () -> Unit {
    /**
     * Forwards the mega sale cancel click to the fragment.
     */
    override fun invoke() {
        fragment.handleMegaSaleOfferDialogOnCancelClick()
    }
}
