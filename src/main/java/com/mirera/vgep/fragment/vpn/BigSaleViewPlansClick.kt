/*
 * Click callback that forwards the big sale dialog's view plans action to the owning fragment.
 */
package com.mirera.vgep.fragment.vpn

internal class BigSaleViewPlansClick(
    private val fragment: VpnConnectionFragment
) : () -> Unit {
    override fun invoke() {
        fragment.handleBigSaleOfferDialogOnViewPlansClick()
    }
}
