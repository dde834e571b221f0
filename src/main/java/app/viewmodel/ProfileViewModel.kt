package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import device.AuthRepository
import app.coroutine.DeleteUserUseCase
import app.coroutine.GetCurrentUserUseCase
import app.coroutine.ProfileImageUploader
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.UserModel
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
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val authRepository: AuthRepository,
    private val updateProfileAvatarUseCase: ProfileImageUploader,
    private val deleteUserUseCase: DeleteUserUseCase,
) : ViewModel() {
    private val _user = MutableStateFlow<UserModel?>(null)
    val user: StateFlow<UserModel?> = _user.asStateFlow()
    private val _uiEvent = MutableSharedFlow<Any>()
    val uiEvent: SharedFlow<Any> = _uiEvent.asSharedFlow()
    private val _memberDuration = MutableStateFlow("")
    val memberDuration: StateFlow<String> = _memberDuration.asStateFlow()

    private val _joinedDate = MutableStateFlow("")
    val joinedDate: StateFlow<String> = _joinedDate.asStateFlow()
    private val _avatarUpdateState = MutableSharedFlow<Any>()
    val avatarUpdateState: SharedFlow<Any> = _avatarUpdateState.asSharedFlow()
    private val _deleteUserState = MutableSharedFlow<Any>()
    val deleteUserState: SharedFlow<Any> = _deleteUserState.asSharedFlow()
    private val _logoutState = MutableSharedFlow<Any>()
    val logoutState: SharedFlow<Any> = _logoutState.asSharedFlow()

    init {
        // Throws during construction if no user data is stored, so this screen assumes a signed-in
        // user.
        _user.value = sharedPreferenceManager.getUserData(UserModel::class.java)!!
        updateMembership(_user.value?.getCreatedAt())
        viewModelScope.launch {
            // Fetches fresh data in the background while the cached user is shown immediately.
            FetchUserDataFlow(this@ProfileViewModel, false).run()
        }
    }

    fun updateMembership(createdAt: String?) {
        if (createdAt.isNullOrEmpty()) {
            _memberDuration.value = ""
            _joinedDate.value = ""
            return
        }

        try {
            // The parser expects ISO 8601 UTC with milliseconds; any other layout throws and
            // clears both fields.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone("UTC")
            val date = format.parse(createdAt)

            if (date != null) {
                // Format the joined date for display
                val displayFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                _joinedDate.value = displayFormat.format(date)

                // Calculate member duration
                val now = Calendar.getInstance()
                val createdCalendar = Calendar.getInstance().apply {
                    time = date
                }

                // Each unit is compared on its own, not as an elapsed span. Joining 2023-12-30 and
                // viewing on 2024-01-02 gives "1 year", even though it has been three days.
                val diffYears = now.get(Calendar.YEAR) - createdCalendar.get(Calendar.YEAR)
                val diffMonths = now.get(Calendar.MONTH) - createdCalendar.get(Calendar.MONTH)
                val diffDays = now.get(Calendar.DAY_OF_MONTH) - createdCalendar.get(Calendar.DAY_OF_MONTH)

                _memberDuration.value = when {
                    diffYears > 0 -> "$diffYears ${if (diffYears == 1) "year" else "years"}"
                    diffMonths > 0 -> "$diffMonths ${if (diffMonths == 1) "month" else "months"}"
                    // Negative differences fall through, so today's joiners, and any case where
                    // every field difference is zero or below, show "1 day".
                    diffDays > 0 -> "$diffDays ${if (diffDays == 1) "day" else "days"}"
                    else -> "1 day"
                }
            }
        } catch (e: Exception) {
            _memberDuration.value = ""
            _joinedDate.value = ""
        }
    }
}
