/*
 * Drives a developer screen for test ads. The ad manager comes from the app component, and six
 * buttons share one click-listener class, told apart by an index. Every step is written both to
 * Logcat and to an on-screen log. The advertising id is read off the main thread in
 * lifecycleScope, so the read is cancelled with the activity.
 */
package com.mirera.vgep.activity

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.injection.AppComponent
import app.ui.handlers.AdMobClickListener
import app.ui.handlers.AdvertisingIdLoader
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mirera.vgep.Application
import com.mirera.vgep.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Developer screen for the AdMob test ads: loads and shows banner, interstitial and rewarded ads
 * through the app's ad manager, shows (and copies) the advertising id, and logs each step.
 */
class AdMobTestActivity : AppCompatActivity() {

    companion object {
        @JvmField
        var stability: Int = 0
    }

    private lateinit var adManager: AdManager
    lateinit var bannerContainer: FrameLayout
    lateinit var gaidTextView: TextView
    private lateinit var logTextView: TextView

    fun adManager(): AdManager = adManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken before the listeners are created below, so they can reach it through adManager().
        adManager = ((application as Application).generatedComponent() as AppComponent).adManagerProvider.get() as AdManager
        setContentView(R.layout.activity_admob_test)
        bannerContainer = findViewById(R.id.bannerContainer)!!
        gaidTextView = findViewById(R.id.gaidTextView)!!
        logTextView = findViewById(R.id.logTextView)!!
        // The mode each listener gets is its button's position in this list, from btnLoadBanner at
        // 0 to btnCopyGaid at 5, so reordering the ids changes the mode each button passes.
        listOf(R.id.btnLoadBanner, R.id.btnLoadInterstitial, R.id.btnShowInterstitial,
            R.id.btnLoadRewarded, R.id.btnShowRewarded, R.id.btnCopyGaid).forEachIndexed { mode, id ->
            findViewById<android.view.View>(id)!!.setOnClickListener(AdMobClickListener(this, mode))
        }
        loadAdvertisingId()
    }

    /** Reads the advertising id off the main thread and shows it as "GAID: <id>". */
    private fun loadAdvertisingId() {
        gaidTextView.text = getString(R.string.admob_test_gaid_loading)
        lifecycleScope.launch {
            try {
                // The loader runs as the block of withContext on the IO dispatcher; any exception
                // it throws lands in the catch below.
                val info = withContext(Dispatchers.IO,
                    AdvertisingIdLoader(this@AdMobTestActivity, null) as suspend CoroutineScope.() -> AdvertisingIdClient.Info)
                // Back on the main thread once withContext returns, so the views can be updated
                // directly.
                gaidTextView.text = "GAID: ${info.id}\nLimit ad tracking: ${info.isLimitAdTrackingEnabled}"
                appendLog("GAID loaded")
            } catch (e: Exception) {
                gaidTextView.text = getString(R.string.admob_test_gaid_unavailable)
                // Falls back to the exception's class name when it carries no message.
                appendLog("GAID not available: ${e.message ?: e.javaClass.simpleName}")
            }
        }
    }

    /** Adds a timestamped line to the on-screen log. */
    fun appendLog(message: String) {
        Log.d("AdMobTestActivity", message)
        // A new formatter is made per call in the device's locale; a step logged at 14:05:09
        // appears as "[14:05:09] GAID loaded".
        val time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        logTextView.append("[$time] $message\n")
    }

    fun logMessage(message: String) = appendLog(message)

    fun showMessage(message: String) = appendLog(message)
}
