/*
 * Runs the daily reminder worker once by calling doWork directly, outside WorkManager's
 * scheduling, and checks its two effects. The first is exactly one notification on the reminder
 * channel, whose tap opens the splash screen. The second is a follow-up request left enqueued
 * under the reminder tag. WorkManager is initialised before anything else so the worker's
 * parameters can be built from the live WorkManagerImpl's database, task executor and processor.
 * The app's injected notification manager is fetched before the worker runs.
 */
package com.mirera.vgep.devtools

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import app.injection.AppComponent
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.SplashScreenActivity
import com.mirera.vgep.notifications.DailyReminderNotificationWorker
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Job J41: the daily reminder worker posts its notification and enqueues the next one. */
@RunWith(RobolectricTestRunner::class)
class ReminderJobsTest {

    @Test
    fun theDailyReminderPostsItsNotificationAndEnqueuesTheNextOne() {
        val app = RuntimeEnvironment.getApplication() as Application
        // WorkManager's own database work runs on one background thread, in order.
        val background = Executors.newSingleThreadExecutor()
        // This must run before WorkManagerImpl.getInstance below, which returns the instance set
        // up here.
        WorkManager.initialize(app, Configuration.Builder().setExecutor(background).setTaskExecutor(background).build())
        // The app's notification manager creates the reminder channel.
        (app.generatedComponent() as AppComponent).dailyReminderNotificationManager.get()

        val wm = WorkManagerImpl.getInstance(app)
        // Builds the parameters by hand so doWork can run on the test thread: a random id, no
        // input data or tags, both counters at zero, and updaters bound to WorkManager's own
        // database and task executor.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, 0, background, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        // Work the worker enqueues goes through the background executor, while its result comes
        // back here synchronously.
        val result = DailyReminderNotificationWorker(app, params).doWork()
        assertTrue(result is androidx.work.ListenableWorker.Result.Success)

        // Exactly one posted notification shows the worker posts once per run.
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, posted.size)
        assertEquals("DAILY_REMINDER_NOTIFICATIONS", posted[0].channelId)
        // The PendingIntent's shadow keeps the intent it wraps, and that intent must name the
        // splash screen.
        assertEquals(SplashScreenActivity::class.java.name,
            shadowOf(posted[0].contentIntent).savedIntent.component?.className)

        // The future resolves on the same single executor, after the worker's enqueue, and waits
        // at most 10 seconds.
        val next = WorkManager.getInstance(app).getWorkInfosByTag("DAILY_REMINDER_NOTIFICATION").get(10, TimeUnit.SECONDS)
        assertEquals(1, next.size)
        // ENQUEUED means the next reminder is scheduled but not yet running.
        assertEquals(WorkInfo.State.ENQUEUED, next[0].state)
    }
}
