/*
 * Runs the sign-up screen on two view models: SignInViewModel handles e-mail registration and
 * AuthViewModel handles the Google token. The create button stores the trimmed e-mail in
 * pendingEmail before calling register, because handleRegistrationSuccess later passes that same
 * value to code entry. Two observer objects, each given this fragment, are collected while the
 * view is at least STARTED. The public show and handle methods work on the current binding or
 * context and do nothing once it is gone.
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
import app.viewmodel.AuthViewModel
import app.viewmodel.SignInViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.GenericAuthResponse
import com.mirera.domain.model.auth.LoginResponse
import com.mirera.vgep.R
import com.mirera.vgep.databinding.FragmentCreateAccountBinding
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Sign-up screen: name, e-mail, password and the terms; a registered account goes on to code
 * entry. Google sign-up signs in straight away.
 */
@AndroidEntryPoint
class CreateAccountFragment : Hilt_CreateAccountFragment() {

    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views past their
     * lifetime; readers take a local copy and return when it is null.
     */
    private var binding: FragmentCreateAccountBinding? = null

    val viewModel: SignInViewModel by viewModels()

    val loginViewModel: AuthViewModel by viewModels()

    /**
     * Empty until the first tap, and each tap overwrites it, so code entry gets the last submitted
     * address even if the field was edited since.
     */
    private var pendingEmail = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCreateAccountBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.ivBackButton.setOnClickListener { findNavController().navigateUp() }
        binding.clCreateAccountButton.setOnClickListener {
            pendingEmail = binding.etEmailAddress.text.toString().trim()
            viewModel.register(
                binding.etName.text.toString(), pendingEmail,
                binding.etPassword.text.toString(), binding.cbTerms.isChecked
            )
        }
        binding.tvSignInInstead.setOnClickListener {
            findNavController().navigate(CreateAccountFragmentDirections.actionCreateAccountFragmentToLoginFragment())
        }
        binding.clGoogleSignUpButton.setOnClickListener { startGoogleSignUp() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and are relaunched
            // with new observer objects when it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { RegistrationStateObserver(this@CreateAccountFragment).collectRegistrationState() }
                launch { LoginStateObserver(this@CreateAccountFragment).collectLoginState() }
            }
        }
    }

    private fun startGoogleSignUp() {
        // Runs in the view's scope, so leaving the screen cancels the request, and rethrowing
        // CancellationException keeps that from showing as a failure. Any other exception, such as
        // a dismissed account picker, shows its message or the fallback text.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                loginViewModel.signInWithGoogle(requestGoogleIdToken())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showToast(e.message ?: "Google Sign-In failed: Please try again")
            }
        }
    }

    fun showLoading(isLoading: Boolean) {
        val binding = binding ?: return
        // INVISIBLE keeps the label's space so the button does not resize, and disabling the
        // button stops a second register while one is pending.
        binding.cpiLoader.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.tvCreateAccountText.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.clCreateAccountButton.isEnabled = !isLoading
    }

    /** The server has e-mailed a code: on to code entry for the new account. */
    fun handleRegistrationSuccess(response: GenericAuthResponse) {
        // Only the first entry of message is shown; a null or empty message shows nothing.
        response.message?.firstOrNull()?.let { showToast(it) }
        // The false argument is isFromPasswordReset, which puts code entry in sign-up mode.
        findNavController().navigate(
            CreateAccountFragmentDirections.actionCreateAccountFragmentToVerifyEmailFragment(pendingEmail, false)
        )
    }

    fun handleGoogleSignInSuccessWithLoginResponse(response: LoginResponse) {
        // Popping up to and including this screen means Back from the dashboard does not return to
        // sign-up.
        findNavController().navigate(
            CreateAccountFragmentDirections.actionCreateAccountFragmentToReferralDashboardFragment(),
            NavOptions.Builder().setPopUpTo(R.id.createAccountFragment, true).build()
        )
    }

    fun showToast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
