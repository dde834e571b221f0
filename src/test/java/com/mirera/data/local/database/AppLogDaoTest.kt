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
        val oldSaved = dao.insert(AppLogEntity(timestamp = 1, level = "D", tag = "t", message = "old, saved"))
        dao.insert(AppLogEntity(timestamp = 2, level = "D", tag = "t", message = "old"))
        dao.insert(AppLogEntity(timestamp = 3, level = "E", tag = "t", message = "newer"))
        dao.insert(AppLogEntity(timestamp = 4, level = "I", tag = "t", message = "newest"))
        dao.updateLogSavedState(true, oldSaved)

        dao.deleteOldUnsavedLogs(2)

        assertEquals(listOf("old, saved", "newer", "newest"), dao.getAllLogs().map { it.message })
        assertEquals(2, dao.getLogCount())
    }
}
