/*
 * Click callback that forwards the big sale dialog's subscribe action to the owning fragment.
 */
package com.mirera.vgep.fragment.vpn

internal class BigSaleSubscribeClick(
    private val fragment: VpnConnectionFragment
) : () -> Unit {
    override fun invoke() {
        fragment.handleBigSaleOfferDialogOnSubscribeClick()
    }
}
