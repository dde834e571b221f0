/*
 * Turns a Bundle of event parameters into a JSON string and writes one row through the data
 * source's DAO. It returns the DAO's insert result.
 */
package usecases

import android.os.Bundle
import app.repository.EventDataSource
import com.mirera.domain.model.EventCategory
import javax.inject.Inject
import org.json.JSONObject
import vpn.entity.EventEntity

/**
 * Stores one analytics event in the events table, its parameters as a JSON object.
 */
class InsertEventUseCase @Inject constructor(
    private val eventDataSource: EventDataSource,
) {
    suspend operator fun invoke(eventName: String, params: Bundle, category: EventCategory): Long {
        // An empty bundle stores null rather than "{}". JSONObject.wrap turns collections, arrays
        // and nulls into JSON values; a null value becomes JSONObject.NULL.
        val parameters = if (params.isEmpty) null else JSONObject().also { json ->
            for (key in params.keySet()) {
                // Bundle.get is deprecated, but it is the untyped getter that values of any type
                // need.
                @Suppress("DEPRECATION")
                json.put(key, JSONObject.wrap(params.get(key)))
            }
        }.toString()
        // The timestamp is taken when the row is written, and the category is stored as the enum's
        // name.
        val event = EventEntity(
            eventName = eventName,
            timestamp = System.currentTimeMillis(),
            parameters = parameters,
            category = category.name,
        )
        return eventDataSource.eventDao.insert(event)
    }
}
