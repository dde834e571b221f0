package com.mirera.vgep.activity

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.mirera.vgep.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun opensOnTheVpnScreenAndTheBottomBarSwitchesTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val bar = activity.binding.bottomNavigationView
        assertEquals(
            listOf(R.id.vpnConnectionFragment, R.id.speedTestStartFragment, R.id.chatFragment, R.id.bypassFragment, R.id.settingsFragment),
            (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId })
        assertEquals(R.id.vpnConnectionFragment, nav.currentDestination?.id)

        for (tab in listOf(R.id.settingsFragment, R.id.bypassFragment, R.id.chatFragment, R.id.speedTestStartFragment, R.id.vpnConnectionFragment)) {
            bar.selectedItemId = tab
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(tab, nav.currentDestination?.id)
        }
    }
}
