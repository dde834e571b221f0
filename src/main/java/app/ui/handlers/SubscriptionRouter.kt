/*
 * Sends the user onward from the splash screen according to the force-free-trial config result.
 * Loading is ignored and waits for the next emission. An error or false opens MainActivity, and
 * true opens SubscriptionActivity.
 */
package app.ui.handlers

import android.content.Intent
import com.mirera.data.remote.config.ResponseResult
import com.mirera.vgep.activity.CompanySplashActivity
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.SubscriptionActivity
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionRouter(private val activity: CompanySplashActivity) : FlowCollector<ResponseResult<Boolean>> {
    override suspend fun emit(value: ResponseResult<Boolean>) {
        when (value) {
            ResponseResult.Loading -> Unit
            is ResponseResult.Error -> {
                // NEW_TASK together with CLEAR_TASK clears the existing task, so Back cannot
                // return to the splash screen; the splash activity is also finished.
                activity.startActivity(Intent(activity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                activity.finish()
            }
            is ResponseResult.Success -> {
                // data is the force-free-trial flag: true sends the user to SubscriptionActivity.
                if (value.data) {
                    activity.startActivity(Intent(activity, SubscriptionActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    activity.finish()
                } else {
                    activity.startActivity(Intent(activity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    activity.finish()
                }
            }
        }
    }
}
