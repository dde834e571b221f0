/*
 * Checks that the developer premium override writes an active subscription into
 * SharedPreferenceManager and reports it in the view model's state. Resetting the override clears
 * the flag, the override state and the stored product id.
 */
package app.session

import android.content.Context
import app.analytics.AnalyticsTracker
import app.repository.EventDataSource
import com.mirera.data.local.database.AppDatabase
import com.mirera.data.local.prefs.SharedPreferenceManager
import app.analytics.LogAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecases.InsertEventUseCase

@RunWith(RobolectricTestRunner::class)
class DevModeViewModelTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun forgetTheInstanceOfAnEarlierTestsApplication() {
        // Sets the private static instance field to null by reflection. getInstance then builds a
        // new manager on this test's application instead of returning one bound to an earlier
        // test's application.
        SharedPreferenceManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun premiumOverrideChangesTheSubscriptionTheAppReadsAndResetRestoresIt() = runBlocking {
        val prefs = SharedPreferenceManager.getInstance(context)
        // The tracker is built from real parts, so events it records go through InsertEventUseCase
        // into the app's Room database.
        val tracker = AnalyticsTracker(
            InsertEventUseCase(EventDataSource(AppDatabase.getInstance(context).eventDao())),
            LogAnalytics.getInstance(context),
        )
        val viewModel = DevModeViewModel(prefs, tracker)
        // The subscription starts inactive, so the true values that follow can only come from the
        // override.
        assertFalse(prefs.isSubscriptionActive)

        viewModel.subscribeDevMode()
        assertTrue(prefs.isSubscriptionActive)
        // The state must report both that the user counts as subscribed and that this comes from
        // the override.
        assertTrue(viewModel.devModeState.value.isCurrentlySubscribed)
        assertTrue(viewModel.devModeState.value.isDevModeOverrideActive)

        // After the reset, the product id reads back as an empty string rather than the override's
        // value.
        viewModel.resetDevModeOverride()
        assertFalse(prefs.isSubscriptionActive)
        assertFalse(viewModel.devModeState.value.isDevModeOverrideActive)
        assertEquals("", prefs.activeSubscriptionProductId)
    }
}
