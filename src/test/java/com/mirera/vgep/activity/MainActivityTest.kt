/*
 * Checks under Robolectric that MainActivity's no-internet notice follows connectivity. The notice
 * is hidden at start when a network exists, shown after every registered network callback hears
 * onLost, and hidden again after onAvailable. It is also shown at start when the default network
 * is inactive. Callback work lands on the main looper, so each event is followed by idling that
 * looper before the visibility is read.
 */
package com.mirera.vgep.activity

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun theNoInternetNoticeShowsWhileTheNetworkIsLost() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        val notice = activity.binding.noInternetTextView
        assertEquals(View.GONE, notice.visibility)

        // Every callback the activity registered is called, so the test holds whichever
        // registration drives the notice.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, notice.visibility)

        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, notice.visibility)
    }

    @Test
    fun theNoInternetNoticeShowsAtStartWithNoNetwork() {
        val application = org.robolectric.RuntimeEnvironment.getApplication()
        // This is set before the activity is built, so the activity's first connectivity check
        // already sees no active network.
        shadowOf(application.getSystemService(ConnectivityManager::class.java)!!).setDefaultNetworkActive(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.binding.noInternetTextView.visibility)
    }
}
