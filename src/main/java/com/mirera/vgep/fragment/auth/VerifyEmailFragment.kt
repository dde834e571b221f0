/*
 * Code entry runs in one of two modes fixed by args.isFromPasswordReset. The mode decides which
 * view model receives verify and resend, and which pair of collectors runs while the view is at
 * least STARTED. The six fields are read through otpFields in order: watchers move focus between
 * them and submit once the last one fills, and verify joins them into one code. A CountDownTimer
 * started when the view is built keeps resend disabled until it finishes, and the timer is
 * cancelled with the view.
 */
package com.mirera.vgep.fragment.auth

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding.VerifyEmailBinding
import app.viewmodel.PasswordResetViewModel
import app.viewmodel.SignInViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.VerifyResponse
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Six-digit code entry, for a new account (args isFromPasswordReset false) or a password reset
 * (true, leading to the new-password screen). Resend waits out a countdown.
 */
@AndroidEntryPoint
class VerifyEmailFragment : Hilt_VerifyEmailFragment() {

    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    /**
     * Set in onCreateView and cleared in onDestroyView; timer callbacks and public methods reach
     * it only through null checks.
     */
    var binding: VerifyEmailBinding? = null

    private val args: VerifyEmailFragmentArgs by navArgs()

    val viewModel: SignInViewModel by viewModels()

    val forgotPasswordViewModel: PasswordResetViewModel by viewModels()

    /**
     * At most one timer runs, because resetCountdownTimer cancels the old one before starting
     * another.
     */
    private var countdown: CountDownTimer? = null

    private val otpFields: List<EditText>
        get() = binding?.let { listOf(it.etOtp1, it.etOtp2, it.etOtp3, it.etOtp4, it.etOtp5, it.etOtp6) }.orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = VerifyEmailBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.tvSubtitle.text = getString(R.string.verify_email_sent_to, args.email)
        binding.ivBackButton.setOnClickListener { findNavController().navigateUp() }
        binding.clVerifyButton.setOnClickListener { verify() }
        binding.resendButton.setOnClickListener {
            // Resend goes through the same view model that verifies in this mode, using
            // args.email.
            if (args.isFromPasswordReset) forgotPasswordViewModel.sendResetOtp(args.email) else viewModel.resendCode(args.email)
        }
        setupOtpWatchers()
        resetCountdownTimer()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (args.isFromPasswordReset) {
                    launch { collectPasswordResetCodeState() }
                    // Receives the scope of the repeatOnLifecycle block, so whatever it launches
                    // there stops when the view drops below STARTED.
                    launch { collectResetPasswordNavState(this) }
                } else {
                    launch { collectResendState() }
                    launch { collectVerifyState() }
                }
            }
        }
    }

    /** Each field takes one digit and moves on; backspace on an empty field goes back; the sixth digit submits. */
    private fun setupOtpWatchers() {
        // The list is read once, so the listeners keep working with these six views.
        val fields = otpFields
        fields.forEachIndexed { index, field ->
            field.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Acts only when the field holds exactly one character; clearing it or pasting
                    // two characters does nothing here.
                    if (s?.length == 1) {
                        if (index < fields.lastIndex) fields[index + 1].requestFocus()
                        else if (fields.all { it.text.length == 1 }) verify()
                    }
                }
            })
            field.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && field.text.isEmpty() && index > 0) {
                    fields[index - 1].apply { text.clear(); requestFocus() }
                    true
                } else false
            }
        }
    }

    private fun verify() {
        // Characters are joined in field order, e.g. 1,2,3,4,5,6 gives "123456".
        val code = otpFields.joinToString("") { it.text.toString() }
        if (args.isFromPasswordReset) forgotPasswordViewModel.verifyOtp(args.email, code) else viewModel.verify(args.email, code)
    }

    /** Disables resend for 60 seconds, showing the seconds left. */
    fun resetCountdownTimer() {
        val binding = binding ?: return
        countdown?.cancel()
        binding.resendButton.isEnabled = false
        // Ticks every second for RESEND_WAIT_MS, and the shown number rounds up, e.g. 59,400 ms
        // left gives 59 + 1 = 60 and 800 ms gives 1.
        countdown = object : CountDownTimer(RESEND_WAIT_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Callbacks can fire after the view is gone, so the binding is read again here and
                // skipped when null.
                this@VerifyEmailFragment.binding?.tvCountdown?.text =
                    getString(R.string.verify_email_resend_in, (millisUntilFinished / 1000).toInt() + 1)
            }

            override fun onFinish() {
                this@VerifyEmailFragment.binding?.let {
                    it.tvCountdown.text = ""
                    it.resendButton.isEnabled = true
                }
            }
        }.start()
    }

    /** The account is verified and signed in: store the session and go on to the referral dashboard. */
    fun handleSignUpVerificationSuccess(response: VerifyResponse) {
        // Only non-null parts are stored; with no data nothing is saved, yet the message and
        // navigation still follow.
        response.data?.let { data ->
            data.accessToken?.let { sharedPreferenceManager.saveAccessToken(it) }
            data.refreshToken?.let { sharedPreferenceManager.saveRefreshToken(it) }
            data.user?.let { sharedPreferenceManager.saveUser(it) }
        }
        showMessage(getString(R.string.verify_email_done))
        // Removing code entry from the back stack keeps Back on the dashboard from reopening it.
        findNavController().navigate(
            VerifyEmailFragmentDirections.actionVerifyEmailFragmentToReferralDashboardFragment(),
            NavOptions.Builder().setPopUpTo(R.id.verifyEmailFragment, true).build()
        )
    }

    fun showLoading(isLoading: Boolean) {
        val binding = binding ?: return
        binding.cpiLoader.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.tvVerifyText.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.clVerifyButton.isEnabled = !isLoading
    }

    fun showMessage(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Errors look the same as other messages: a short toast.
     */
    fun showError(message: String) = showMessage(message)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops further ticks and the final onFinish for this view.
        countdown?.cancel()
        binding = null
    }

    private companion object {
        const val RESEND_WAIT_MS = 60_000L
    }
}
