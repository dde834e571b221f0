package app.injection

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.timebomb.GracePeriodActive
import app.timebomb.GracePeriodExpired
import app.timebomb.ValidationFailed
import app.util.StringFormatter
import com.bumptech.glide.f_2
import com.mirera.vgep.activity.AppExpiredActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Application lifecycle callbacks to track activity lifecycle for time bomb validation
 */
class TimeBombLifecycleCallbacks(
    private val application: com.mirera.vgep.Application
) : Application.ActivityLifecycleCallbacks {
    
    /**
     * Starts at zero, so the first resume after process start always passes the interval test,
     * because wall-clock time far exceeds five minutes.
     */
    private var lastCheckTimeMillis = 0L
    /**
     * 5 * 60 * 1000 = 300,000 ms. A resume passes only when strictly more than this has elapsed.
     */
    private val CHECK_INTERVAL_MILLIS = 5 * 60 * 1000L // Check every 5 minutes
    
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Don't do anything on activity creation - wait until it's resumed
    }
    
    override fun onActivityResumed(activity: Activity) {
        val currentTime = System.currentTimeMillis()
        
        // Only check time bomb if more than 5 minutes have passed since last check
        if (currentTime - lastCheckTimeMillis > CHECK_INTERVAL_MILLIS) {
            // Stamped before the screen filter below, so a resumed Splash or AppExpired screen
            // still uses up the interval, and a later screen within five minutes goes unchecked.
            lastCheckTimeMillis = currentTime
            
            // Skip checking for the splash and expired screens
            if (activity.javaClass.simpleName.contains("Splash") || 
                activity.javaClass.simpleName.contains("AppExpired")) {
                return
            }
            
            f_2.logDebug(this, "Application: Performing periodic time bomb check for ${activity.javaClass.simpleName}")
            
            // Perform time bomb validation in background
            application.applicationScope.launch(Dispatchers.IO) {
                try {
                    val result = application.timeBombService.validateTimeBomb(
                        application.configManager().timeBombConfig, activity)

                    when (result) {
                        is GracePeriodExpired -> {
                            // Inside launch, this is the coroutine scope, not the callbacks
                            // object, so these log calls pass a different receiver than the one
                            // above.
                            f_2.logDebug(this, "Application: Grace period expired during periodic check - showing expired screen")
                            AppExpiredActivity.open(application)
                        }

                        is GracePeriodActive -> {
                            f_2.logDebug(this, "Application: Grace period not expired during periodic check")
                            // Continue normal operation
                        }

                        is ValidationFailed -> {
                            f_2.logDebug(this, "Application: Time bomb validation failed during periodic check: ${result.error}")
                            // Continue with normal operation
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from validation ends here and is only logged. The stamp is
                    // already set, so the next attempt still waits the full interval.
                    StringFormatter.logWithPrefix("Application: Error during periodic time bomb validation: ", e.message, this)
                }
            }
        }
    }

    
    // Required overrides but we don't need to do anything in these methods
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
