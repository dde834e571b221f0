/*
 * Shows the signed-in account and edits it. onViewCreated sends users without a token or stored
 * user to sign-in before any listener is set. Otherwise, while the view is started, one coroutine
 * per view-model flow fills in the user, dates and results. Deletion and sign-out go through a
 * confirm dialog, and their flows' results lead back to sign-in. The image picker is registered at
 * construction and hands the chosen Uri to the view model.
 */
package com.mirera.vgep.fragment.settings

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.viewmodel.ProfileViewModel
import com.bumptech.glide.Glide
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.UserModel
import com.mirera.vgep.R
import com.mirera.vgep.databinding.FragmentProfileBinding
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The signed-in account: name, e-mail, join date and membership length, avatar upload, name
 * editing, account deletion and sign-out. Without a session it goes to sign-in. Clicks dispatch
 * through [ProfileClickListener] to the handlers of the companion, the dialogs' confirmations through
 * [ProfileSupplier]; the name update's state reaches [ProfileUpdateStateCollector].
 */
@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment() {

    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    /**
     * Set in onCreateView and cleared in onDestroyView; the companion handlers read it and skip
     * their work when it is null.
     */
    var binding: FragmentProfileBinding? = null

    private val viewModel: ProfileViewModel by viewModels()

    /**
     * Result launchers must be registered before the fragment is created, hence a property
     * initializer; a cancelled pick returns null and changes nothing.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { viewModel.updateAvatar(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentProfileBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (sharedPreferenceManager.accessToken.isBlank() ||
            sharedPreferenceManager.getUserData(UserModel::class.java) == null) {
            navigateToLogin()
            return
        }
        val binding = binding ?: return
        binding.ivBackButton.setOnClickListener(ProfileClickListener(this, 0))
        binding.btnDeleteAccount.setOnClickListener(ProfileClickListener(this, 1))
        binding.btnSignOut.setOnClickListener(ProfileClickListener(this, 2))
        binding.updateProfileButton.setOnClickListener(ProfileClickListener(this, 3))
        binding.btnEditProfile.setOnClickListener(ProfileClickListener(this, 4))
        binding.ivProfileImage.setOnClickListener(ProfileClickListener(this, 5))
        // Closes the form without sending anything; the fields keep their edits until the next
        // user emission resets them.
        binding.btnCancelEdit.setOnClickListener { toggleProfileEditScreen(false) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine because collect suspends; all of them
                // stop together when the view leaves STARTED.
                launch { viewModel.user.collect { showUser(it) } }
                // An empty date leaves the label blank rather than formatting the template with
                // nothing.
                launch { viewModel.joinedDate.collect { binding.tvJoinedDate.text = if (it.isEmpty()) "" else getString(R.string.profile_joined, it) } }
                launch { viewModel.memberDuration.collect { binding.tvMemberDuration.text = if (it.isEmpty()) "" else getString(R.string.profile_member_for, it) } }
                launch { viewModel.uiEvent.collect { showToast(it.toString()) } }
                launch { viewModel.updateProfileState.collect(ProfileUpdateStateCollector(binding, this@ProfileFragment)) }
                launch {
                    // showToast returns Unit, so the elvis branch runs only when there is no
                    // exception. A failure with no message shows an empty toast.
                    viewModel.avatarUpdateState.collect { result ->
                        (result as Result<*>).exceptionOrNull()?.let { showToast(it.message ?: "") }
                            ?: showToast(getString(R.string.profile_avatar_updated))
                    }
                }
                launch {
                    viewModel.deleteUserState.collect { result ->
                        val error = (result as Result<*>).exceptionOrNull()
                        // A successful deletion goes straight to sign-in; a failure stays on the
                        // screen and shows the error.
                        if (error == null) navigateToLogin() else showToast(error.message ?: "")
                    }
                }
                // Any logout emission leaves the screen, whatever its value.
                launch { viewModel.logoutState.collect { navigateToLogin() } }
            }
        }
    }

    private fun showUser(user: UserModel?) {
        val binding = binding ?: return
        // A null user leaves the views as they are.
        user ?: return
        // Null name parts are skipped, so first name "Ann" with a null last name shows "Ann".
        binding.tvUserName.text = listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        binding.tvUserEmail.text = user.email.orEmpty()
        binding.etFirstName.setText(user.firstName.orEmpty())
        binding.etLastName.setText(user.lastName.orEmpty())
        // The avatar is loaded only when a URL exists; Glide.with(this) ties the request to the
        // fragment's lifecycle.
        user.avatar?.url?.let { Glide.with(this).load(it).into(binding.ivProfileImage) }
    }

    /** Shows the edit form in place of the account actions, or back. */
    fun toggleProfileEditScreen(editing: Boolean) {
        val binding = binding ?: return
        binding.llEditProfile.visibility = if (editing) View.VISIBLE else View.GONE
        binding.llProfileDetails.visibility = if (editing) View.GONE else View.VISIBLE
    }

    /**
     * onConfirm returns Any? so suppliers and view-model calls of any return type can be passed.
     */
    private fun confirm(title: Int, message: Int, onConfirm: () -> Any?) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.profile_confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.profile_cancel, null)
            .show()
    }

    private fun navigateToLogin() {
        // popUpTo profileFragment with inclusive true removes the profile screen from the back
        // stack, so Back from sign-in does not return to it.
        findNavController().navigate(
            ProfileFragmentDirections.actionProfileFragmentToLoginFragment(),
            NavOptions.Builder().setPopUpTo(R.id.profileFragment, true).build()
        )
    }

    fun showToast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        @JvmStatic
        fun onBackClick(f: ProfileFragment, view: View) {
            f.findNavController().navigateUp()
        }

        @JvmStatic
        fun onDeleteAccountClick(f: ProfileFragment, view: View) {
            f.confirm(R.string.profile_delete_title, R.string.profile_delete_message, ProfileSupplier(f, 0))
        }

        @JvmStatic
        fun onSignOutClick(f: ProfileFragment, view: View) {
            f.confirm(R.string.profile_sign_out_title, R.string.profile_sign_out_message, ProfileSupplier(f, 1))
        }

        @JvmStatic
        fun onUpdateProfileClick(f: ProfileFragment, view: View) {
            val binding = f.binding ?: return
            // The first name is sent as typed; a blank last name is sent as null.
            f.viewModel.updateProfile(binding.etFirstName.text.toString(), binding.etLastName.text.toString().ifBlank { null })
        }

        @JvmStatic
        fun onEditProfileClick(f: ProfileFragment, view: View) {
            f.toggleProfileEditScreen(true)
        }

        @JvmStatic
        fun onProfileImageClick(f: ProfileFragment, view: View) {
            // The picker is filtered to image MIME types.
            f.pickImage.launch("image/*")
        }

        /** The delete-account dialog's confirmation. */
        @JvmStatic
        fun onDialogConfirm(f: ProfileFragment): Any = f.viewModel.deleteAccount()

        @JvmStatic
        fun onSignOutConfirmed(f: ProfileFragment): Any = f.viewModel.logout()
    }
}
