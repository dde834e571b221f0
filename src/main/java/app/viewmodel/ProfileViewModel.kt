/*
 * Holds the signed-in user's profile for the screen: the cached user, its membership text and the
 * outcome streams for each profile action. Construction reads the stored user, derives the joined
 * date and duration from it, then starts a server refresh. Each action collects its use-case or
 * repository flow on the IO dispatcher. When a fresh user comes back, it is written to preferences
 * and then to user, before the outcome goes out on that action's own SharedFlow. These SharedFlows
 * have no replay, so an event emitted while nothing is collecting is dropped.
 */
package app.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import device.AuthRepository
import app.coroutine.DeleteUserUseCase
import app.coroutine.GetCurrentUserUseCase
import app.coroutine.ProfileImageUploader
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.UpdateProfileRequest
import com.mirera.domain.model.auth.UserModel
import com.mirera.domain.model.auth.UserResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ProfileViewModel(
    internal val sharedPreferenceManager: SharedPreferenceManager,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    internal val authRepository: AuthRepository,
    private val updateProfileAvatarUseCase: ProfileImageUploader,
    private val deleteUserUseCase: DeleteUserUseCase,
) : ViewModel() {
    internal val _user = MutableStateFlow<UserModel?>(null)
    val user: StateFlow<UserModel?> = _user.asStateFlow()
    private val _uiEvent = MutableSharedFlow<Any>()
    val uiEvent: SharedFlow<Any> = _uiEvent.asSharedFlow()
    private val _memberDuration = MutableStateFlow("")
    val memberDuration: StateFlow<String> = _memberDuration.asStateFlow()

    private val _joinedDate = MutableStateFlow("")
    val joinedDate: StateFlow<String> = _joinedDate.asStateFlow()
    internal val _updateProfileState = MutableSharedFlow<AdState>()
    val updateProfileState: SharedFlow<AdState> = _updateProfileState.asSharedFlow()
    private val _avatarUpdateState = MutableSharedFlow<Any>()
    val avatarUpdateState: SharedFlow<Any> = _avatarUpdateState.asSharedFlow()
    private val _deleteUserState = MutableSharedFlow<Any>()
    val deleteUserState: SharedFlow<Any> = _deleteUserState.asSharedFlow()
    private val _logoutState = MutableSharedFlow<Any>()
    val logoutState: SharedFlow<Any> = _logoutState.asSharedFlow()

    init {
        // Requires a stored user before construction, since the !! throws on null.
        _user.value = sharedPreferenceManager.getUserData(UserModel::class.java)!!
        updateMembership(_user.value?.createdAt)
        refreshUser()
    }

    /**
     * Fills joinedDate and memberDuration from an ISO timestamp that is in UTC, has milliseconds
     * and ends in a literal Z. Null, empty or unparseable input clears both fields.
     */
    fun updateMembership(createdAt: String?) {
        if (createdAt.isNullOrEmpty()) {
            _memberDuration.value = ""
            _joinedDate.value = ""
            return
        }

        try {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone("UTC")
            val date = format.parse(createdAt)

            if (date != null) {
                // Format the joined date for display
                val displayFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                // Shown as the full month name and year in the device locale.
                _joinedDate.value = displayFormat.format(date)

                // Calculate member duration
                val now = Calendar.getInstance()
                val createdCalendar = Calendar.getInstance().apply {
                    time = date
                }

                // Only calendar fields are compared, not elapsed time.
                val diffYears = now.get(Calendar.YEAR) - createdCalendar.get(Calendar.YEAR)
                val diffMonths = now.get(Calendar.MONTH) - createdCalendar.get(Calendar.MONTH)
                val diffDays = now.get(Calendar.DAY_OF_MONTH) - createdCalendar.get(Calendar.DAY_OF_MONTH)

                // The first positive difference wins. For example, a user created in December and
                // viewed the next January gives diffYears 1 and so "1 year". Created in March of
                // the same year and viewed in May gives "2 months". The same day, or all
                // differences at zero or below, falls to "1 day".
                _memberDuration.value = when {
                    diffYears > 0 -> "$diffYears ${if (diffYears == 1) "year" else "years"}"
                    diffMonths > 0 -> "$diffMonths ${if (diffMonths == 1) "month" else "months"}"
                    diffDays > 0 -> "$diffDays ${if (diffDays == 1) "day" else "days"}"
                    else -> "1 day"
                }
            }
        } catch (e: Exception) {
            // SimpleDateFormat.parse throws on text that does not match the pattern, and this
            // branch clears both fields.
            _memberDuration.value = ""
            _joinedDate.value = ""
        }
    }

    /** Reloads the signed-in user from the server and stores it; failures go to [uiEvent] as text. */
    fun refreshUser() {
        viewModelScope.launch {
            getCurrentUserUseCase(sharedPreferenceManager.accessToken).flowOn(Dispatchers.IO).collect { result ->
                val fresh = result.data?.data
                // A Success with no user inside changes nothing and emits nothing. Every other
                // result emits its message, or the fallback text.
                if (result is NetworkResult.Success && fresh != null) {
                    sharedPreferenceManager.saveUser(fresh)
                    _user.value = fresh
                    updateMembership(fresh.createdAt)
                } else if (result !is NetworkResult.Success) {
                    _uiEvent.emit(result.message ?: "Failed to fetch user data")
                }
            }
        }
    }

    /** Saves a new name; [updateProfileState] reports loading, then the saved user or the error. */
    fun updateProfile(firstName: String, lastName: String?) {
        // The length is checked after trimming, so " A " becomes "A" of length 1 and is rejected
        // without any network call. The emit is launched because emit is a suspend function.
        if (firstName.trim().length !in 2..15) {
            viewModelScope.launch { _updateProfileState.emit(ErrorUiState(Exception("Name must be between 2 and 15 characters"))) }
            return
        }
        viewModelScope.launch {
            _updateProfileState.emit(ProfileLoading)
            authRepository.updateProfile(sharedPreferenceManager.accessToken, UpdateProfileRequest(firstName.trim(), lastName?.trim()))
                .flowOn(Dispatchers.IO).collect { value ->
                    val result = value as NetworkResult<*>
                    // A Success whose data is not a UserResponse, or carries no user, falls to the
                    // error branch here, unlike refreshUser.
                    val fresh = (result.data as? UserResponse)?.data
                    if (result is NetworkResult.Success && fresh != null) {
                        sharedPreferenceManager.saveUser(fresh)
                        _user.value = fresh
                        _updateProfileState.emit(UserDataEvent(fresh))
                    } else {
                        _updateProfileState.emit(ErrorUiState(Exception(result.message ?: "Profile update failed")))
                    }
                }
        }
    }

    /** Uploads the picked image as the avatar; emits the Result on [avatarUpdateState]. */
    fun updateAvatar(uri: Uri) {
        viewModelScope.launch {
            updateProfileAvatarUseCase.uploadProfileImage(sharedPreferenceManager.accessToken, uri)
                .flowOn(Dispatchers.IO).collect { result ->
                    result.getOrNull()?.let { (it as? UserResponse)?.data }?.let {
                        sharedPreferenceManager.saveUser(it)
                        _user.value = it
                    }
                    _avatarUpdateState.emit(result)
                }
        }
    }

    /** Deletes the account on the server, then signs out; emits the Result on [deleteUserState]. */
    fun deleteAccount() {
        // Without a loaded user id, the call returns without emitting anything.
        val id = _user.value?.id ?: return
        viewModelScope.launch {
            deleteUserUseCase(sharedPreferenceManager.accessToken, id).flowOn(Dispatchers.IO).collect { result ->
                if (result is NetworkResult.Success) {
                    // The local session is cleared only after the server reports Success.
                    sharedPreferenceManager.logout()
                    _deleteUserState.emit(Result.success(Unit))
                } else {
                    _deleteUserState.emit(Result.failure<Unit>(Exception(result.message ?: "Failed to delete account")))
                }
            }
        }
    }

    /** Signs out: drops the stored session, then emits on [logoutState]. */
    fun logout() {
        // The session is cleared at once, so it is gone even if no one collects logoutState.
        sharedPreferenceManager.logout()
        viewModelScope.launch { _logoutState.emit(Unit) }
    }
}
