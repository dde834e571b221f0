/*
 * Sends the reset token from the navigation arguments, with the new and confirmed passwords as
 * typed, to PasswordResetViewModel, and reacts to its resetState while the view is at least
 * STARTED. Sending shows the spinner. Success shows a toast, clears the state and goes to sign-in,
 * while an error shows its message and clears the state. Nothing here compares the two password
 * fields.
 */
package com.mirera.vgep.fragment.auth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.viewmodel.AuthSuccess
import app.viewmodel.MessageError
import app.viewmodel.PasswordResetCodeIdleState
import app.viewmodel.PasswordResetCodeSendingState
import app.viewmodel.PasswordResetViewModel
import com.mirera.vgep.R
import com.mirera.vgep.databinding.FragmentResetPasswordBinding
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Sets a new password with the reset token from code entry, then returns to sign-in. */
@AndroidEntryPoint
class ResetPasswordFragment : Hilt_ResetPasswordFragment() {

    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    private var binding: FragmentResetPasswordBinding? = null

    /**
     * resetToken is supplied by the screen that opened this one and is sent unchanged on every
     * attempt.
     */
    private val args: ResetPasswordFragmentArgs by navArgs()

    private val viewModel: PasswordResetViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentResetPasswordBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.ivBackButton.setOnClickListener { findNavController().navigateUp() }
        binding.clResetButton.setOnClickListener {
            viewModel.resetPassword(args.resetToken, binding.etNewPassword.text.toString(), binding.etConfirmPassword.text.toString())
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.resetState.collect { state ->
                    when (state) {
                        is PasswordResetCodeIdleState -> Unit
                        is PasswordResetCodeSendingState -> showLoading(true)
                        is AuthSuccess -> {
                            showLoading(false)
                            showMessage(getString(R.string.reset_password_done))
                            // Clearing the state before navigating means a collector started again
                            // later does not receive this success a second time and navigate
                            // again.
                            viewModel.clearState()
                            // Popping up to and including this screen keeps Back on sign-in from
                            // reopening the reset form.
                            findNavController().navigate(
                                ResetPasswordFragmentDirections.actionResetPasswordFragmentToLoginFragment(),
                                NavOptions.Builder().setPopUpTo(R.id.resetPasswordFragment, true).build()
                            )
                        }
                        is MessageError -> {
                            showLoading(false)
                            showMessage(state.message)
                            // The state is cleared after an error too, so the same message is not
                            // shown again when collection restarts, and the form stays open for
                            // another try.
                            viewModel.clearState()
                        }
                    }
                }
            }
        }
    }

    private fun showLoading(isLoading: Boolean) {
        val binding = binding ?: return
        // The label is made INVISIBLE, not GONE, so the button keeps its size, and disabling the
        // button prevents a second request.
        binding.cpiLoader.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.tvResetText.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.clResetButton.isEnabled = !isLoading
    }

    private fun showMessage(message: String) {
        // No toast is shown once the fragment has lost its context.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
