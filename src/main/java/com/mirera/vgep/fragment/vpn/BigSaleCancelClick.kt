/*
 * Click callback that forwards the big sale dialog's cancel action to the fragment.
 */
package com.mirera.vgep.fragment.vpn

internal class BigSaleCancelClick(
    private val fragment: VpnConnectionFragment
) : () -> Unit {
    override fun invoke() {
        fragment.handleBigSaleOfferDialogOnCancelClick()
    }
}
