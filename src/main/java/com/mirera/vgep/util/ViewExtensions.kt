/*
 * Small View and dimension helpers; gone and visible only call makeGone and makeVisible.
 */
package com.mirera.vgep.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** This many dp in pixels of [context]'s display. */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()

/** Closes the soft keyboard shown for this view's window. */
fun View.hideKeyboard() {
    // Nothing happens if the service is unavailable; a detached view has no window token to close
    // against.
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

// Tap feedback of the developer-tools buttons.
/** Briefly scales this view down and back, as feedback for a tap. */
fun View.pulse() {
    // Each half lasts 80 ms and the second starts only when the first ends, so the view is back at
    // full size 160 ms after the call.
    animate().scaleX(0.92f).scaleY(0.92f).setDuration(80).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(80)
    }
}

// The haptic tap the parental-control screens give their buttons.
fun View.hapticClick() {
    com.bumptech.glide.f_2.performHapticClick(this)
}

// The show/hide names the manage-subscription screen uses.
fun View.gone() = makeGone()

fun View.visible() = makeVisible()
