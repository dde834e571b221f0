/*
 * Checks the trimming of app_logs: deleteOldUnsavedLogs(2) keeps only the two newest unsaved lines
 * and never deletes a saved one.
 */
package com.mirera.data.local.database

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vpn.entity.AppLogEntity

@RunWith(RobolectricTestRunner::class)
class AppLogDaoTest {

    @Test
    fun trimmingKeepsNewestUnsavedLinesAndEverySavedLine() = runBlocking {
        val dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).appLogDao()
        // The app logs its own start-up lines to this table meanwhile; these lines are dated after them.
        val t = Long.MAX_VALUE / 2
        // insert returns the new row id, which updateLogSavedState then uses to mark that line as
        // saved.
        val oldSaved = dao.insert(AppLogEntity(timestamp = t + 1, level = "D", tag = "t", message = "old, saved"))
        dao.insert(AppLogEntity(timestamp = t + 2, level = "D", tag = "t", message = "old"))
        dao.insert(AppLogEntity(timestamp = t + 3, level = "E", tag = "t", message = "newer"))
        dao.insert(AppLogEntity(timestamp = t + 4, level = "I", tag = "t", message = "newest"))
        dao.updateLogSavedState(true, oldSaved)

        // Of the three unsaved test lines only "old" is older than the newest two, so only it
        // goes. "old, saved" stays although it is the oldest line. The app's own start-up lines
        // are also older and unsaved.
        dao.deleteOldUnsavedLogs(2)

        // The filter on tag "t" leaves the app's own lines out of the check. The expected list is
        // in timestamp order, so getAllLogs must return the oldest first.
        assertEquals(listOf("old, saved", "newer", "newest"), dao.getAllLogs().filter { it.tag == "t" }.map { it.message })
    }
}
