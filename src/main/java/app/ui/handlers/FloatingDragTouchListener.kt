/*
 * Lets a view be dragged around inside its parent while still treating a plain tap as a banner
 * click. The press offset and the dragging flag live in Ref objects supplied by the caller, so
 * they persist across touch events and are reset on each ACTION_DOWN.
 */
package app.ui.handlers

import android.view.MotionEvent
import android.view.View
import com.mirera.vgep.activity.MainActivity
import kotlin.jvm.internal.Ref

class FloatingDragTouchListener(
    private val startX: Ref.FloatRef,
    private val startY: Ref.FloatRef,
    private val isDragging: Ref.BooleanRef,
    private val touchSlop: Int,
    private val activity: MainActivity
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX.element = event.rawX - view.x
                startY.element = event.rawY - view.y
                isDragging.element = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // dx is how far the view would move. With view.x at 100 and a press at rawX 150,
                // startX is 50, so rawX 170 gives dx 20, which starts a drag if touchSlop is below
                // 20.
                val dx = event.rawX - startX.element - view.x
                val dy = event.rawY - startY.element - view.y
                
                // Once set, dragging stays on until the next press, so later small moves still
                // move the view.
                if (!isDragging.element && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    isDragging.element = true
                }

                if (isDragging.element) {
                    view.x = event.rawX - startX.element
                    view.y = event.rawY - startY.element
                    
                    // Keep the view inside its parent
                    val parent = view.parent as View
                    // This assumes the view is no larger than its parent, since coerceIn throws
                    // when the maximum falls below 0.
                    view.x = view.x.coerceIn(0f, parent.width.toFloat() - view.width)
                    view.y = view.y.coerceIn(0f, parent.height.toFloat() - view.height)
                    
                    return true
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (!isDragging.element) {
                    activity.onBannerClicked()
                }
                return true
            }
        }
        return false
    }
}
