/*
 * Purges events through the owner's purger; a thrown exception's message becomes the owner's
 * error.
 */
package app.session

class ClearEventsAction(private val owner: EventsViewModel2) {
    suspend fun run() {
        try {
            owner.clearEventsUseCase.purgeEvents()
        } catch (e: Exception) {
            owner.mutableError.value = e.message
        }
    }
}
