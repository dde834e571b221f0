/*
 * Each method casts target to the type its kind expects, so calling a method that belongs to the
 * other kind fails. get serves the Hilt component supplier, and countLogs serves instances made
 * through the secondary constructor.
 */
package app.transform

import app.injection.AppComponent
import app.injection.AppModule
import app.injection.BaseApplication
import app.model.LogCounts
import app.repository.FirestoreLogRepository
import dagger.hilt.android.internal.managers.ComponentSupplier

/**
 * Merged helper; [kind] chooses the body. Kind 26 is the Application's component supplier: it
 * builds the app component on the application module of [target].
 */
class UpdateListTransform(private val target: Any, private val kind: Int) : ComponentSupplier {
    /**
     * get builds a new AppComponent on every call. Any kind other than 26, including 1, throws an
     * AssertionError carrying the kind.
     */
    override fun get(): Any = when (kind) {
        26 -> AppComponent(AppModule(target as BaseApplication))
        else -> throw AssertionError(kind)
    }

    // Kind 1 counts the Firestore log for the developer tools.
    constructor(repository: FirestoreLogRepository) : this(repository, 1)

    /** Kind 1: logged reads, writes (and deletes) and failures. */
    suspend fun countLogs(): LogCounts = (target as FirestoreLogRepository).countLogs()
}
