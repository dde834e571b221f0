/*
 * Always emits the 2-to-15-character name error into the owner's nameErrors flow.
 */
package app.viewmodel

class NameValidator(private val owner: AuthViewModel2) {
    suspend fun validate() {
        owner.nameErrors.emit(ErrorMessage("Name must be between 2 and 15 characters"))
    }
}
