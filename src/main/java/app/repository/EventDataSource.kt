package app.repository

import app.data.dao.SessionDao
import javax.inject.Inject

/**
 * Holds the injected DAO only; no member in this class reads from it.
 */
class EventDataSource @Inject constructor(
    private val eventDao: SessionDao
)
