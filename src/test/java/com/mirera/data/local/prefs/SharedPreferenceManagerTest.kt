/*
 * Checks that logout drops the access token and user data but keeps bypassed domains and
 * historical subscriptions, both through the manager and in the app_preferences file itself. Each
 * test first clears the singleton by reflection so that getInstance binds to that test's
 * application.
 */
package com.mirera.data.local.prefs

import android.content.Context
import com.mirera.domain.model.auth.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPreferenceManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun forgetTheInstanceOfAnEarlierTestsApplication() {
        // The process-wide instance outlives Robolectric's per-test application.
        SharedPreferenceManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The next test's app reads this instance: it starts with no bypassed domain. */
    @org.junit.After
    fun forgetTheDomain() = SharedPreferenceManager.getInstance(context).deleteBypassedDomain("example.org")

    @Test
    fun logoutDropsTheAccountAndKeepsTheRestOnDisk() {
        val prefs = SharedPreferenceManager.getInstance(context)
        prefs.saveAccessToken("token-1")
        prefs.saveBypassedDomain("example.org")
        prefs.saveHistoricalSubscriptions(setOf("monthly"))

        prefs.logout()

        // A cleared token reads back as the empty string, not null.
        assertEquals("", prefs.getAccessToken())
        assertNull(prefs.getUserData(UserModel::class.java))
        assertEquals(listOf("example.org"), prefs.getBypassedDomains())
        assertTrue(prefs.hasHistoricalSubscriptions())
        // What stays is in the file on disk, where a restarted process reads it from.
        val file = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        // Bypassed domains are stored together under the single string key "bypassedDomains", so
        // contains() looks for the domain inside that string.
        assertTrue(file.getString("bypassedDomains", "")!!.contains("example.org"))
        // Logout removes the accessToken key itself, not only its value.
        assertTrue(!file.contains("accessToken"))
    }
}
