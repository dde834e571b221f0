/*
 * Builds one DataStore lazily with double-checked locking and reuses it on every later read.
 * Migrations and the file location both come from the application context, not from the caller's
 * context.
 */
package app.settings

import android.content.Context
import app.corruption.CorruptionHandler
import app.support.DataStore
import app.support.DataStoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that creates the data store once and returns the same
 * instance on every later access.
 */
public class DataStoreDelegate(
    private val name: String,
    private val corruptionHandler: CorruptionHandler?,
    private val produceMigrations: (Context) -> List<*>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore> {

    /**
     * Volatile, so other threads on the lock-free fast path see a store that was published inside
     * the lock.
     */
    @Volatile
    private var dataStore: DataStore? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore {
        return dataStore ?: synchronized(lock) {
            // Rechecked under the lock because another thread may have built the store while this
            // one waited.
            if (dataStore == null) {
                val applicationContext = thisRef.applicationContext
                // The file lambda resolves name through preferencesDataStoreFile.
                dataStore = DataStoreFactory.create(
                    corruptionHandler,
                    produceMigrations(applicationContext),
                    scope
                ) { applicationContext.preferencesDataStoreFile(name) }
            }
            dataStore!!
        }
    }
}
