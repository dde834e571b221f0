/*
 * Relays view-hierarchy changes for one of two owners, chosen by kind at construction. For a
 * CoordinatorLayout (kind 0), it forwards each added child to the layout's own
 * mOnHierarchyChangeListener when one is set. On removal it first calls onChildViewsChanged(2) and
 * then forwards the event. For the splash activity (kind 1), it reacts only to added children and
 * removes itself from the activity's decor view once a SplashScreenView appears. The
 * SplashScreenHandler passed to that constructor is not stored.
 */
package app.splash

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.window.SplashScreenView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.insets.InsetsCompat
import app.splashscreen.SplashScreenHandler
import com.mirera.vgep.activity.SplashScreenActivity

class SplashChildListener private constructor(val kind: Int, val target: KeyEvent.Callback) : ViewGroup.OnHierarchyChangeListener {

    constructor(splashScreen: SplashScreenHandler, activity: SplashScreenActivity) : this(1, activity)

    constructor(layout: CoordinatorLayout) : this(0, layout)

    override fun onChildViewAdded(parent: View, child: View) {
        when (kind) {
            0 -> {
                (target as CoordinatorLayout).mOnHierarchyChangeListener?.onChildViewAdded(parent, child)
            }

            else -> {
                // Any other added child leaves this listener in place, so it keeps watching until
                // a SplashScreenView is added.
                if (child is SplashScreenView) {
                    val insets = InsetsCompat.newInsetsBuilder().build()
                    val rect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
                    // Checks whether the splash view fits the window; the result is not used
                    if (insets === child.rootView.computeSystemWindowInsets(insets, rect)) {
                        rect.isEmpty
                    }
                    ((target as SplashScreenActivity).window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
                }
            }
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {
        when (kind) {
            0 -> {
                val b = target as CoordinatorLayout
                b.onChildViewsChanged(2)
                b.mOnHierarchyChangeListener?.onChildViewRemoved(parent, child)
            }

            else -> Unit
        }
    }

    private fun ignoreChild(parent: View, child: View) {
    }
}
