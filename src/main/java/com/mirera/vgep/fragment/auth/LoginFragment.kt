/*
 * Runs sign-in through one AuthViewModel. The login button and the keyboard's Done action both
 * reach submit, which sends the trimmed e-mail and the raw password, and the Google button sends a
 * token from requestGoogleIdToken. Three collectors run while the view is at least STARTED and
 * restart on each return. The public methods below update the binding, show messages or navigate,
 * and continuing as a guest only pops this screen.
 */
package com.mirera.vgep.fragment.auth

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.viewmodel.AuthViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.LoginResponse
import com.mirera.vgep.R
import com.mirera.vgep.databinding.FragmentLoginBinding
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import security.SecureStorageManager

/**
 * Sign-in screen: e-mail and password, Google sign-in, continue as guest, and the ways to the
 * forgot-password and create-account screens. An unverified account is sent to code entry.
 */
@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    @Inject
    lateinit var secureStorageManager: SecureStorageManager

    /**
     * Held only between onCreateView and onDestroyView; readers return early when it is null.
     */
    private var binding: FragmentLoginBinding? = null

    val viewModel: AuthViewModel by viewModels()

    /**
     * Tracks whether etPassword currently shows its text. It starts false, and each toggle flips
     * it before the input type is rebuilt.
     */
    private var passwordVisible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLoginBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.ivBackButton.setOnClickListener { findNavController().navigateUp() }
        binding.clLoginButton.setOnClickListener { submit() }
        binding.etPassword.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) submit() }
        }
        binding.ivPasswordToggle.setOnClickListener { togglePasswordVisibility() }
        binding.tvForgotPassword.setOnClickListener {
            findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToForgotPasswordFragment())
        }
        binding.tvCreateAccount.setOnClickListener {
            findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToCreateAccountFragment())
        }
        // Pops this screen, going back to whatever screen opened sign-in.
        binding.tvContinueAsGuest.setOnClickListener { findNavController().popBackStack() }
        binding.clGoogleSignInButton.setOnClickListener { startGoogleSignIn() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeLoginState() }
                launch { observeGoogleSignInState() }
                launch { observeNavigateToOtpState() }
            }
        }
    }

    private fun submit() {
        val binding = binding ?: return
        // The password is not trimmed, so leading or trailing spaces in it are kept.
        viewModel.login(binding.etEmailAddress.text.toString().trim(), binding.etPassword.text.toString())
    }

    private fun togglePasswordVisibility() {
        val field = binding?.etPassword ?: return
        passwordVisible = !passwordVisible
        // The whole input type is replaced with the text class plus either the visible or the
        // hidden password variation.
        field.inputType = InputType.TYPE_CLASS_TEXT or
            if (passwordVisible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Changing the input type can move the cursor, so it is put back after the last character,
        // e.g. position 8 for an eight-character password.
        field.setSelection(field.text.length)
    }

    /** Asks the device's credential provider for a Google ID token; no account means an error message. */
    private fun startGoogleSignIn() {
        // Cancellation of the view's scope is rethrown so it never becomes an error toast; any
        // other failure shows its message or the fallback.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.signInWithGoogle(requestGoogleIdToken())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showError(e.message ?: "Google Sign-In failed: Please try again")
            }
        }
    }

    fun showLoading(isLoading: Boolean) {
        val binding = binding ?: return
        binding.cpiLoader.visibility = if (isLoading) View.VISIBLE else View.GONE
        // INVISIBLE keeps the label's space, and both sign-in buttons are disabled so no second
        // request starts while one is pending.
        binding.tvLoginText.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.clLoginButton.isEnabled = !isLoading
        binding.clGoogleSignInButton.isEnabled = !isLoading
    }

    /** The session is stored by the login flow; the user goes on to the referral dashboard. */
    fun handleLoginSuccess(response: LoginResponse) {
        // With no data or user in the response, the toast is formatted with an empty e-mail.
        Toast.makeText(requireContext(), getString(R.string.login_signed_in_as, response.data?.user?.email ?: ""), Toast.LENGTH_SHORT).show()
        // Removing this screen too means Back from the dashboard does not come back to sign-in.
        findNavController().navigate(
            LoginFragmentDirections.actionLoginFragmentToReferralDashboardFragment(),
            NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build()
        )
    }

    fun navigateToVerificationScreen(email: String) {
        // The false argument is isFromPasswordReset, so code entry verifies a new account.
        findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToVerifyEmailFragment(email, false))
    }

    fun showError(message: String) {
        // No toast is shown when the fragment has no context.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
