/*
 * After a layout pass, sets the three cards' minimum height to the tallest measured height, then
 * unregisters itself so the work runs once.
 */
package com.mirera.vgep.fragment.vpn

import android.view.ViewTreeObserver
import app.ui.binding.SpeedTestBinding

class EqualizeCardsLayoutListener(
    private val vto: ViewTreeObserver,
    private val binding: SpeedTestBinding
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // A dead observer cannot be used any more, so this pass does nothing.
        if (!vto.isAlive) {
            return
        }
        // Give every card the height of the tallest one, then stop listening
        val cards = listOf(
            binding.megaOfferCard,
            binding.dealCard,
            binding.uploadCard
        )
        val maxHeight = cards.maxOf { it.measuredHeight }
        cards.forEach { card ->
            card.minimumHeight = maxHeight
            card.requestLayout()
        }
        // The listener is removed through jitterLayout's observer, so it only unregisters if it
        // was added there.
        binding.jitterLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
