/*
 * Robolectric tests of the settings tab's linked-devices screen and the QR scanner it opens, run
 * against a local backend. setUp gives the device an ANDROID_ID and points BackendRedirect at the
 * backend; backend.extension records which browser sessions are linked to which device id, and the
 * tests both seed it and read it. openLinkedDevices reaches the screen through the bottom
 * navigation and the settings row; waitFor polls the looper because list loads and posts run off
 * the main thread. The scanner tests grant the camera permission first and reach into the scanner
 * fragment's private fields by reflection to check the camera or to give it a scanned code.
 */
package com.mirera.vgep.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.network.BackendRedirect
import com.bumptech.glide.f_2
import com.google.mlkit.common.internal.MlKitInitProvider
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.time.Duration

/** Job J23: the linked browsers of this device, listed from the backend stand-in and unlinked. */
@RunWith(RobolectricTestRunner::class)
class DeviceLinkingJobsTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own backend and its
     * own links.
     */
    private val backend = BackendServer()

    @Before
    fun setUp() {
        // A device always has an ANDROID_ID; Robolectric's has none.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        backend.start()
        // Set before any activity starts, so the app's first request already goes to the local
        // backend.
        BackendRedirect.baseUrl = backend.baseUrl
    }

    @After
    fun tearDown() {
        // Clears the redirect before stopping the backend, so no later test sends requests to a
        // stopped server.
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    /**
     * Polls until the condition holds, advancing the main looper 100 ms of virtual time and
     * sleeping 50 ms of real time per round; after 15 seconds of wall-clock time check throws
     * IllegalStateException.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** From the main screen: the settings tab, then its linked-devices row. */
    private fun openLinkedDevices(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        shadowOf(Looper.getMainLooper()).idle()
        // requireViewById throws if the settings tab has no linked-devices row.
        activity.requireViewById<View>(R.id.clMenuQrCode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aLinkedDeviceIsListedAndDeleted() {
        // The same id keys both the link made here and the linkedTo lookup after the delete.
        val deviceId = f_2.getAndroidId(RuntimeEnvironment.getApplication())
        // The link exists before the screen opens, so the first load lists it.
        backend.extension.link("session-1", deviceId, "Windows", "Chrome")

        // Lists one linked browser, deletes it from its row, sees the empty text and the backend's
        // empty list, then opens the scanner with the link button.
        val activity = openLinkedDevices()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.qrScannerDeviceLinkingFragment, nav.currentDestination?.id)

        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // Both conditions are needed: the adapter may hold the item before the list is shown.
        waitFor("the linked device") { list.adapter?.itemCount == 1 && list.visibility == View.VISIBLE }
        // Robolectric does not lay views out on its own; this binds the row so its delete icon can
        // be clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).requireViewById<View>(R.id.iv_delete_linked_device).performClick()

        waitFor("the empty list") { activity.requireViewById<View>(R.id.emptyText).visibility == View.VISIBLE }
        // The backend no longer links any session to this device.
        assertEquals(emptyList<String>(), backend.extension.linkedTo(deviceId))

        activity.requireViewById<View>(R.id.linkDeviceButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.qrScannerFragment, nav.currentDestination?.id)
    }

    /**
     * J22: with the camera permission granted, the scanner opened from the linked devices starts the
     * camera with its barcode analyzer; no "Failed to start camera" shows.
     */
    @Test
    fun theScannerStartsTheCameraWithThePermissionGranted() {
        // Checks that the scanner starts the camera when the camera permission is granted and
        // shows no failure text.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // Robolectric leaves the manifest's providers to the test: ML Kit's init provider sets up its context.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.mirera.vgep.mlkitinitprovider")
        val activity = openLinkedDevices()
        activity.requireViewById<View>(R.id.linkDeviceButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.qrScannerFragment, host.navController.currentDestination?.id)

        val scanner = host.childFragmentManager.primaryNavigationFragment!!
        // Reads the scanner's private field named camera; non-null means the camera was bound.
        // getDeclaredField throws NoSuchFieldException if the fragment has no such field.
        assertNotNull(scanner.javaClass.getDeclaredField("camera").apply { isAccessible = true }.get(scanner))
        val failed = app.getString(R.string.failed_to_start_camera)
        // Looks through every text in the window for the failure message.
        assertFalse(texts(activity.window.decorView).contains(failed))
    }

    /**
     * Collects the text of every TextView under view, depth first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * J22: a code the scanner read is posted with the capture button; a subscriber's browser is
     * linked and the success dialog shows. ML Kit cannot decode camera frames on the JVM, so the test
     * hands the fragment the code its barcode analyzer would have read.
     */
    @Test
    fun aScannedCodeOfASubscriberIsPostedAndLinked() {
        // Checks that a scanned code posted by a subscriber links the device on the backend and
        // shows the success dialog.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // getInstance hands back the shared preference manager, so the flag set here is what the
        // scanner reads, and the finally block clears it even when an assert fails.
        val prefs = com.mirera.data.local.prefs.SharedPreferenceManager.getInstance(app)
        prefs.setIsSubscriptionActive(true)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            // The action is defined on the settings destination, so navigating to settings first
            // is required before it can be taken.
            host.navController.navigate(R.id.settingsFragment)
            host.navController.navigate(R.id.action_settingsFragment_to_qrScannerFragment)
            shadowOf(Looper.getMainLooper()).idle()
            val scanner = host.childFragmentManager.primaryNavigationFragment!!
            // Puts the code into the field the barcode analyzer would fill, before capture is
            // pressed.
            scanner.javaClass.getDeclaredField("barcodeReaderUUID").apply { isAccessible = true }.set(scanner, "session-qr")
            activity.requireViewById<View>(R.id.cl_capture_button).performClick()

            val deviceId = f_2.getAndroidId(app)
            // Only this session is linked to the device, so the posted code is the one that
            // reached the backend.
            waitFor("the link") { backend.extension.linkedTo(deviceId) == listOf("session-qr") }
            waitFor("the success dialog") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        } finally {
            prefs.setIsSubscriptionActive(false)
        }
    }
}
