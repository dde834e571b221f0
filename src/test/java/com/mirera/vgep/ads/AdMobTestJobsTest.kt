/*
 * Drives the AdMob test screen directly and checks its log after each button. A banner request
 * puts exactly one AdView into the container. Every ad load ends in a failure line, and showing
 * with nothing loaded only logs the attempt. The advertising id line reports that the id is
 * unavailable, so copying it is refused. Ad results arrive asynchronously, so every check polls by
 * wall-clock time while idling the main looper.
 */
package com.mirera.vgep.ads

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.mirera.vgep.R
import com.mirera.vgep.activity.AdMobTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job J40: the AdMob test screen (its settings row is hidden, so the test starts it directly). */
@RunWith(RobolectricTestRunner::class)
class AdMobTestJobsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 20 ms each round so results
     * posted from background work get delivered. On timeout the assertion message carries the
     * whole log text.
     */
    private fun waitForLog(screen: AdMobTestActivity, line: String) {
        val log = screen.findViewById<TextView>(R.id.logTextView)!!
        val deadline = System.currentTimeMillis() + 10_000
        while (!log.text.contains(line) && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("log lacks '$line':\n${log.text}", log.text.contains(line))
    }

    @Test
    fun eachAdKindIsRequestedFromTheAdsStandInAndTheAdvertisingIdLineIsShown() {
        val screen = Robolectric.buildActivity(AdMobTestActivity::class.java).setup().get()
        idle()

        screen.findViewById<View>(R.id.btnLoadBanner)!!.performClick()
        waitForLog(screen, "Banner ad requested")
        // One child only, proving the banner request added a single AdView and nothing else.
        assertEquals(1, screen.bannerContainer.childCount)
        assertTrue(screen.bannerContainer.getChildAt(0) is AdView)

        // The ads stand-in serves no ad: each load ends in its "no fill" answer, shown in the log.
        screen.findViewById<View>(R.id.btnLoadInterstitial)!!.performClick()
        // The banner's failure line can arrive after the interstitial button is clicked, so it is
        // awaited here rather than right after the banner request.
        waitForLog(screen, "Banner ad failed: ")
        waitForLog(screen, "Interstitial ad failed to load: ")
        // With nothing loaded, show only logs the attempt.
        screen.findViewById<View>(R.id.btnShowInterstitial)!!.performClick()
        waitForLog(screen, "Attempting to show interstitial ad...")
        screen.findViewById<View>(R.id.btnLoadRewarded)!!.performClick()
        waitForLog(screen, "Rewarded ad failed to load: ")

        // Without Play services there is no advertising id: the screen says so and copy refuses.
        val deadline = System.currentTimeMillis() + 10_000
        // Waits while the id line still starts with its loading text. After 10 seconds the loop
        // falls through, and the equality check below then fails with the text actually shown.
        while (screen.gaidTextView.text.startsWith("GAID: loading") && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertEquals(screen.getString(R.string.admob_test_gaid_unavailable), screen.gaidTextView.text.toString())
        screen.findViewById<View>(R.id.btnCopyGaid)!!.performClick()
        waitForLog(screen, "GAID not available to copy")
    }
}
