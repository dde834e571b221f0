/*
 * Exercises the bypass tab end to end through MainActivity's bottom bar. An app switched on in the
 * apps page is saved in preferences and appears as an ExcludedApplications line of the built
 * tunnel config. A saved domain deleted on the domains page leaves both preferences and the
 * config, and an invalid domain is refused with a toast. openTab reaches a ViewPager2 page
 * fragment, idleUntil waits for asynchronous list loading, and tunnelConfig builds the config from
 * the app's own injected objects.
 */
package com.mirera.vgep.bypass

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.injection.AppComponent
import repository.ServerRepository
import app.tunnel.config.TunnelConfigBuilder
import app.vpn.BypassListProvider
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BypassJobsTest {
    /**
     * The Robolectric application is cast to the app's Application so its sharedPreferenceManager
     * and generated component can be reached.
     */
    private val app = RuntimeEnvironment.getApplication() as Application

    /**
     * Returns the condition's final value instead of asserting, so each caller supplies its own
     * assertTrue message. The limit is 10 seconds of wall-clock time.
     */
    private fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return condition()
    }

    /** Opens the bypass tab from the bottom bar and shows page [page] (0 apps, 1 domains); returns that page. */
    private fun openTab(page: Int): Fragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        activity.binding.bottomNavigationView.selectedItemId = R.id.bypassFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.bypassFragment, host.navController.currentDestination?.id)
        // Once navigation has settled, the bypass screen is the nav host's primary navigation
        // fragment.
        val bypass = host.childFragmentManager.primaryNavigationFragment!!
        bypass.requireView().requireViewById<ViewPager2>(R.id.viewPager).currentItem = page
        shadowOf(Looper.getMainLooper()).idle()
        var shown: Fragment? = null
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default is
        // the position. So "f0" is the apps page and "f1" is the domains page. The loop waits
        // until that page has a view and captures the fragment in shown.
        assertTrue(idleUntil { bypass.childFragmentManager.findFragmentByTag("f$page")?.view?.also { shown = bypass.childFragmentManager.findFragmentByTag("f$page") } != null })
        return shown!!
    }

    /**
     * Gives Robolectric's device an ANDROID_ID, which it otherwise lacks. It then runs a one-peer
     * WireGuard config through TunnelConfigBuilder, using the repository, preferences and
     * BypassListProvider taken from the app's component, and returns the processed text.
     */
    private fun tunnelConfig(): String = runBlocking {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val component = app.generatedComponent() as AppComponent
        TunnelConfigBuilder(app, component.dependency25.get() as ServerRepository, app.sharedPreferenceManager,
            component.dependency17.get() as BypassListProvider)
            .buildConfig("[Interface]\nPrivateKey = k\nAddress = 10.0.0.2/32\n\n[Peer]\nPublicKey = p\nAllowedIPs = 0.0.0.0/0\nEndpoint = 192.0.2.1:51820", "t")
            .processedConfig
    }

    @Test
    fun anAppToggledOnTheAppsPageIsExcludedFromTheTunnelConfig() {
        val pkg = "org.example.browser"
        val launcher = ComponentName(pkg, "$pkg.Main")
        // Registers the package with a MAIN/LAUNCHER activity so that it resolves as a launchable
        // app on the shadow package manager.
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Browser" }
            })
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val page = openTab(0)
        val list = page.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        var row: View? = null
        assertTrue("the app is listed", idleUntil {
            // Robolectric runs no layout pass on its own, so each round measures the list and lays
            // it out at 1080 by 1920 before searching its children for the row.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_bypass_app_package)?.text?.toString() == pkg }
            row != null
        })
        row!!.requireViewById<SwitchCompat>(R.id.switch_bypass_app).performClick()
        // The switch saves asynchronously, so the config is built only after preferences list the
        // package.
        assertTrue("saved", idleUntil { app.sharedPreferenceManager.getBypassedApps().contains(pkg) })
        // The config text doubles as the failure message, so a missing ExcludedApplications line
        // shows the whole config.
        assertTrue(tunnelConfig(), tunnelConfig().contains("ExcludedApplications = $pkg"))
    }

    @Test
    fun aSavedDomainDeletedOnTheDomainsPageIsGoneFromTheListAndTheConfig() {
        val prefs: SharedPreferenceManager = app.sharedPreferenceManager
        // The domain is saved before the activity starts, so the domains page loads it with its
        // first list.
        prefs.saveBypassedDomain("example.org")
        val page = openTab(1)
        val list = page.requireView().requireViewById<RecyclerView>(R.id.domain_recycler_view)
        var delete: View? = null
        assertTrue("the domain is listed", idleUntil {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            delete = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_domain)?.text?.toString() == "example.org" }
                ?.findViewById<View>(R.id.btn_delete_domain_container)
            delete != null
        })
        // The click goes to the row's delete container, not to the row itself.
        delete!!.performClick()
        assertTrue("deleted", idleUntil { prefs.getBypassedDomains().isEmpty() })
        assertFalse(tunnelConfig().contains("example.org"))
    }

    @Test
    fun anInvalidDomainIsRefusedWithTheScreensMessage() {
        val page = openTab(1)
        page.requireView().requireViewById<EditText>(R.id.domain_input).setText("not a domain")
        page.requireView().requireViewById<View>(R.id.add_domain_button).performClick()
        // The refusal shows only as the latest toast, which must equal the domain_invalid_format
        // string. The next line then checks that nothing was saved.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.domain_invalid_format) })
        assertTrue(app.sharedPreferenceManager.getBypassedDomains().isEmpty())
    }
}
