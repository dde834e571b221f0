/*
 * Tests the bypass view models directly, without screens. AppBypassViewModel lists an installed
 * launchable app, and toggling it runs the bypassAdapter hook before the app is saved and marked
 * bypassed. DomainBypassViewModel deletes a saved domain from preferences and from its domains
 * value, and refuses a malformed domain by emitting a message id. Each test starts with a fresh
 * SharedPreferenceManager singleton. Waits poll the main looper because the view models deliver
 * results asynchronously.
 */
package com.mirera.vgep.bypass

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import app.repository.AuthPreferenceReader
import app.repository.PrefsDataSource
import app.viewmodel.AppBypassViewModel
import app.viewmodel.DomainBypassViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BypassViewModelsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var prefs: SharedPreferenceManager

    @Before
    fun setUp() {
        // Clears the private static instance field by reflection, so getInstance builds a manager
        // bound to this test's Application instead of reusing one left by an earlier test.
        SharedPreferenceManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        prefs = SharedPreferenceManager.getInstance(app)
    }

    /**
     * Unlike the other helpers, this one never asserts. A timeout shows up only as a failure in
     * the checks that follow.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aToggledAppIsSavedForTheTunnelConfigAfterTheAd() {
        val pkg = "org.example.browser"
        val launcher = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Browser" }
            })
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val vm = AppBypassViewModel(app, AuthPreferenceReader(prefs), prefs, RemoteConfigManager(prefs))
        idleUntil { vm.apps.value.any { it.packageName == pkg } }
        val listed = vm.apps.value.first { it.packageName == pkg }
        assertFalse(listed.isBypassed)
        var adShown = false
        // Replaces the ad step with a hook that records it ran and calls the continuation at once.
        // The save that follows is expected to come through afterAd.
        vm.bypassAdapter = { afterAd -> adShown = true; afterAd() }
        vm.onAppToggled(listed, true)
        idleUntil { prefs.getBypassedApps().isNotEmpty() }
        assertTrue(adShown)
        assertEquals(listOf(pkg), prefs.getBypassedApps())
        assertTrue(vm.apps.value.first { it.packageName == pkg }.isBypassed)
    }

    @Test
    fun aDeletedDomainIsGoneFromTheSavedList() {
        prefs.saveBypassedDomain("example.org")
        val vm = DomainBypassViewModel(PrefsDataSource(prefs), RemoteConfigManager(prefs))
        vm.deleteDomain("example.org")
        // Both the stored list and the view model's domains value must be empty. domains.value can
        // be null, hence the comparison with true.
        idleUntil { prefs.getBypassedDomains().isEmpty() && vm.domains.value?.isEmpty() == true }
        assertTrue(prefs.getBypassedDomains().isEmpty())
        assertEquals(emptyList<String>(), vm.domains.value)
    }

    @Test
    fun anInvalidDomainIsRefusedWithTheScreensMessage() = runBlocking {
        val vm = DomainBypassViewModel(PrefsDataSource(prefs), RemoteConfigManager(prefs))
        // UNDISPATCHED runs the collector on this thread up to its first suspension, so it is
        // already waiting on messages before validateDomain emits. The first message after this
        // point is the one awaited.
        val message = async(start = CoroutineStart.UNDISPATCHED) { vm.messages.first() }
        // Runs anything the view model posted on creation before validation starts.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.validateDomain("not a domain"))
        assertEquals(R.string.domain_invalid_format, message.await())
    }
}
