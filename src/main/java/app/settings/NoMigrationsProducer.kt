/*
 * Used where a migration list is needed; every call returns an empty list.
 */
package app.settings

import android.content.Context

/** Produces no migrations. */
object NoMigrationsProducer : (Context) -> List<*> {

    override fun invoke(context: Context): List<*> {
        return emptyList<Any>()
    }
}
