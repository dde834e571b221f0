/*
 * As an OnContextAvailableListener, it runs when the activity's context becomes available. It
 * casts the stored activity according to kind, then asks the activity's generated component, cast
 * to ActivityComponent, for the matching member injection.
 */
package app.tasks2

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import app.injection.ActivityComponent
import com.mirera.vgep.activity.CompanySplashActivity
import com.mirera.vgep.activity.FraudDetectionActivity
import com.mirera.vgep.activity.MainActivity

/**
 * Injects an activity's members once its context is available: kind 4 MainActivity, kind 3
 * FraudDetectionActivity, kind 2 CompanySplashActivity.
 */
class ContextReadyListener(private val activity: Any, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        when (kind) {
            4 -> {
                val main = activity as MainActivity
                // The injected flag is set before injecting, so any repeat callback for the same
                // activity returns at once. All three branches use the same guard.
                if (main.injected) return
                main.injected = true
                (main.generatedComponent() as ActivityComponent).injectMainActivity(main)
            }
            3 -> {
                val fraud = activity as FraudDetectionActivity
                if (fraud.injected) return
                fraud.injected = true
                (fraud.generatedComponent() as ActivityComponent).injectFraudDetectionActivity(fraud)
            }
            else -> {
                // Every kind other than 4 and 3 lands here, so the activity must then be a
                // CompanySplashActivity or the cast throws ClassCastException.
                val splash = activity as CompanySplashActivity
                if (splash.injected) return
                splash.injected = true
                (splash.generatedComponent() as ActivityComponent).injectCompanySplashActivity(splash)
            }
        }
    }
}
