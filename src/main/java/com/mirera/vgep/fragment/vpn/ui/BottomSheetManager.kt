/*
 * Manages the sheet inside a BottomSheetDialog. It covers height setup, a peek height of 60% of
 * the screen, a close button shown only when expanded, locking and unlocking user interaction, and
 * loading indicators. Every provider is called again on each use, and the sheet is looked up by
 * Material's design_bottom_sheet id every time, so each method acts on the current dialog and
 * binding. When either is absent, the method quietly does nothing. configureBottomSheetHeight is
 * the setup step: it starts the sheet collapsed and registers the state callback that drives
 * updateCloseButtonsUIVisibility.
 */
package com.mirera.vgep.fragment.vpn.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bumptech.glide.f_2
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.VpnCategoryBinding
class BottomSheetManager(
    private val bindingProvider: () -> VpnCategoryBinding?,
    private val dialogProvider: () -> Dialog?,
    private val rootViewProvider: () -> View?,
    private val backPressedCallbackProvider: () -> OnBackPressedCallback?,
) {

    private val binding: VpnCategoryBinding? get() = bindingProvider()

    /**
     * Requires the dialog to be a BottomSheetDialog and the sheet to exist, or the cast or !!
     * throws. Each call registers one more state callback.
     */
    fun configureBottomSheetHeight() {
        dialogProvider()?.let { dialog ->
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)!!
            bottomSheet.layoutParams = bottomSheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            val rootView = (rootViewProvider() as View?)?.parent as? View
            // Targets the parent of the provided root view, not the root view itself.
            rootView?.layoutParams?.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            dialog.findViewById<View>(R.id.design_bottom_sheet)?.let { bs ->
                val behavior = BottomSheetBehavior.from(bs).apply {
                    isHideable = true
                    state = BottomSheetBehavior.STATE_COLLAPSED
                }
                // Posted so that applySheetHeight runs on a later main-thread pass rather than
                // during this setup.
                bs.context?.let { context -> bs.post { applySheetHeight(behavior, context) } }
                val callback = object :
                        BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            updateCloseButtonsUIVisibility(newState)
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }
                    }
                behavior.addBottomSheetCallback(callback)
            }
        }
    }

    /**
     * Disables dragging, dims the content to half alpha, disables the back-press callback and
     * makes the dialog non-cancelable. enableBottomSheetInteraction reverses each of these steps.
     * Failures are only logged.
     */
    fun disableBottomSheetInteraction() {
        try {
            val bottomSheet = dialogProvider()?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.isDraggable = false
                sheet.setClickable(false)
                binding?.contentView?.setEnabled(false)
                binding?.contentView?.setAlpha(0.5f)
                backPressedCallbackProvider()?.isEnabled = false
                dialogProvider()?.setCancelable(false)
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "Exception disabling bottom sheet interaction: ${e.message}")
        }
    }

    /**
     * Exact counterpart of disableBottomSheetInteraction, restoring full alpha and cancelability.
     */
    fun enableBottomSheetInteraction() {
        try {
            val bottomSheet = dialogProvider()?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.isDraggable = true
                sheet.setClickable(true)
                binding?.contentView?.setEnabled(true)
                binding?.contentView?.setAlpha(1.0f)
                backPressedCallbackProvider()?.isEnabled = true
                dialogProvider()?.setCancelable(true)
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "Exception enabling bottom sheet interaction: ${e.message}")
        }
    }

    /**
     * Does nothing when no dialog or sheet is present. Exceptions are logged, not rethrown.
     */
    fun expandBottomSheet() {
        try {
            val bottomSheet = dialogProvider()?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                f_2.logDebug(this, "Bottom sheet expanded to show Maximum Security Mode details")
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "Error expanding bottom sheet: ${e.message}")
        }
    }

    /**
     * Falls back to STATE_COLLAPSED when there is no dialog or sheet, so callers cannot tell
     * "missing" from "collapsed".
     */
    fun getCurrentBottomSheetState(): Int {
        val bottomSheet = dialogProvider()?.findViewById<View>(R.id.design_bottom_sheet)
        return bottomSheet?.let { BottomSheetBehavior.from(it).state } ?: BottomSheetBehavior.STATE_COLLAPSED
    }

    fun hideServerLoadingProgress() {
        binding?.serverLoadingProgress?.visibility = View.GONE
    }

    fun hideSubscriptionLoading() {
        binding?.subscriptionLoadingLayout?.let { f_2.hideView(it) }
    }

    fun showServerLoadingProgress() {
        binding?.serverLoadingProgress?.visibility = View.VISIBLE
    }

    fun showSubscriptionLoading() {
        binding?.subscriptionLoadingLayout?.let { f_2.showView(it) }
    }

    /**
     * Any state other than expanded, including dragging and settling, hides the close button.
     */
    fun updateCloseButtonsUIVisibility(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            binding?.closeButton?.visibility = View.VISIBLE
        } else {
            binding?.closeButton?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The peek height is the screen height times 0.6, truncated: a 2000 px screen gives 1200
         * px. Collapsing again makes the new peek height take effect.
         */
        private fun applySheetHeight(behavior: BottomSheetBehavior<View>, context: Context) {
            val screenHeight = context.resources.displayMetrics.heightPixels
            val maxHeight = (screenHeight * 0.6f).toInt()
            behavior.peekHeight = maxHeight
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
