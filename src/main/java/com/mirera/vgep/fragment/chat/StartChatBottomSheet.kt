/*
 * Shows a bottom sheet whose inflated layout has a start button that dismisses it. After the view
 * is created, a show listener is attached to the dialog; when the dialog appears, onDialogShow
 * stretches the sheet container to full height and opens it expanded with collapsing skipped. The
 * private helpers build a rounded shadow background, derive a pill corner radius from a view's
 * height, and resolve a color with fallbacks.
 */
package com.mirera.vgep.fragment.chat

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.mirera.vgep.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.ActionButtonHolder

class StartChatBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActionButtonHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActionButtonHolder.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog is null when the fragment isn't shown as a dialog, and then no sizing
        // listener is set.
        dialog?.setOnShowListener(FragmentShowListener(this, 0))

        binding.btnLetsStart.setOnClickListener {

            dismiss()
        }
    }

    private fun addButtonShadowBackground(
        target: View,
        color: Int,
        cornerDp: Float,
        shadowRadiusDp: Float = 10f,
        offsetYDp: Float = 1f
    ) {
        // Dp inputs are scaled by density: at density 2, cornerDp 12 gives a 24px radius and the
        // default 10dp blur gives 20px.
        val dm = target.resources.displayMetrics
        val r = cornerDp * dm.density
        val blur = shadowRadiusDp * dm.density

        val base = ShapeDrawable(RoundRectShape(FloatArray(8) { r }, null, null)).apply {
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            // The fill is transparent, so only the shadow layer is drawn.
            paint.color = Color.TRANSPARENT
            paint.setShadowLayer(
                blur, 0f, offsetYDp * dm.density,
                ColorUtils.setAlphaComponent(color, 110)
            )
        }
        val i = blur.toInt()
        // Insetting by the blur radius on every side leaves room for the blurred edge inside the
        // view bounds.
        val layered = LayerDrawable(arrayOf(base)).apply { setLayerInset(0, i, i, i, i) }

        // setShadowLayer on shapes is drawn with hardware acceleration only from API 28, so a
        // software layer keeps the shadow visible on older versions.
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        target.background = layered
    }

    /** If view height isn't ready yet, fallback to a sensible default. */
    private fun getCornerRadiusOfView(view: View, fallback: Float = 28f): Float {
        // Height is 0 before layout, so the fallback is used; once laid out, a 48px view gives a
        // 24px radius and fully rounded ends.
        val h = view.height.takeIf { it > 0 } ?: return fallback
        return h / 2f
    }

    // Safer color helper with fallbacks
    private fun getSafeColor(
        ctx: Context?,
        @ColorRes resId: Int,
        fallbackColor: Int = ctx?.getString(R.string.dodger_blue_color_hex)
            ?.let { Color.parseColor(it) }
            ?: Color.parseColor("#2496F3")
    ): Int {
        return try {
            // A null context or an unknown resource id, which makes getColor throw, both yield
            // fallbackColor.
            ctx?.let { ContextCompat.getColor(it, resId) } ?: fallbackColor
        } catch (_: Exception) {
            fallbackColor
        }
    }

    private fun getWindowHeight(): Int {
        // Uses the system display metrics, not the fragment's own context.
        return Resources.getSystem().displayMetrics.heightPixels
    }

    companion object {
        /** The sheet's show listener (FragmentShowListener 0): sizes the shown sheet to the screen. */
        @JvmStatic
        fun onDialogShow(owner: StartChatBottomSheet, dialogInterface: DialogInterface) {
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // If the sheet container isn't found, the sheet keeps its default size.
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return

            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            val behavior = BottomSheetBehavior.from(bottomSheet)
            // A peek height equal to the screen height, together with skipCollapsed, makes
            // dragging down hide the sheet instead of stopping at a collapsed state.
            behavior.peekHeight = owner.getWindowHeight()
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }
}
