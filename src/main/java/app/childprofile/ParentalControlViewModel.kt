/*
 * Reads the stored blocking category at construction, and again on each loadBlockingState call,
 * and splits it into two LiveData flags for adult and social blocking.
 */
package app.childprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.Application

/**
 * Exposes the parental-control blocking state from SharedPreferences.
 */
class ParentalControlViewModel : ViewModel() {

    private val _isAdultBlocked = MutableLiveData<Boolean>()
    val isAdultBlocked: LiveData<Boolean> = _isAdultBlocked

    private val _isSocialBlocked = MutableLiveData<Boolean>()
    val isSocialBlocked: LiveData<Boolean> = _isSocialBlocked

    init {
        loadBlockingState()
    }

    fun loadBlockingState() {
        val preferenceHelper: SharedPreferenceManager = SharedPreferenceManager.getInstance(Application.appContext())
        // A null category becomes "default", which matches neither check, so both flags are false;
        // "adult_social" sets both flags to true.
        val blockingCategory = preferenceHelper.parentalControlBlockingCategory ?: "default"

        _isAdultBlocked.value = (blockingCategory == "adult") || (blockingCategory == "adult_social")
        _isSocialBlocked.value = (blockingCategory == "social") || (blockingCategory == "adult_social")
    }
}
