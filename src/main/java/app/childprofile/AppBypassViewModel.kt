/*
 * Holds bypassed app package names as LiveData, read from the repository on the IO dispatcher and
 * set back on the main thread; removals go through submitAndResetJob, which deletes and then
 * reloads.
 */
package app.childprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AuthPreferenceReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppBypassViewModel internal constructor(
    internal val repository: AuthPreferenceReader
) : ViewModel() {

    private val _items = MutableLiveData<List<String>>()
    val items: LiveData<List<String>> = _items

    init {
        loadItems()
    }

    fun loadItems() {
        viewModelScope.launch {
            val apps = withContext(Dispatchers.IO) {
                // A failed read becomes an empty list, so items is cleared rather than left
                // holding the previous list.
                runCatching { repository.readOnIo() }.getOrDefault(emptyList())
            }
            _items.value = apps
        }
    }

    /** Takes [packageName] off the bypassed apps, then reloads [items]. */
    fun removeItem(packageName: String) {
        viewModelScope.launch { submitAndResetJob(packageName) }
    }
}
