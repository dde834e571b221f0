/*
 * Injectable holder that exposes an EventDao to the repository layer.
 */
package app.repository

import app.data.dao.EventDao
import javax.inject.Inject

class EventDataSource @Inject constructor(
    val eventDao: EventDao
)
