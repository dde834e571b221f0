/*
 * Runs the forgot-password screen: the user types an email, taps the send button, and the fragment
 * asks PasswordResetViewModel to send a reset code, then reacts to the states its requestOtpState
 * flow emits. onCreateView inflates the layout, binds it and installs an insets listener.
 * onViewCreated then wires clicks, back handling, state collection and the email field listeners,
 * all through the nullable binding. Sending, error and success states toggle the button spinner,
 * show a toast, or move on to email verification. Navigation takes one of two routes, chosen by
 * whether the host activity's class name contains "AuthActivity": that host's own fragment back
 * stack and a reflective method call, or the Navigation component with generated directions.
 */
package com.mirera.vgep.fragment.auth

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.binding.ForgotPasswordBinding
import app.viewmodel.PasswordResetViewModel
import app.viewmodel.AuthSuccess
import app.viewmodel.MessageError
import app.viewmodel.PasswordResetCodeIdleState
import app.viewmodel.PasswordResetCodeSendingState
import logging.Logger
import crash.CrashReporter
import java.util.concurrent.CancellationException

/**
 * Forgot password fragment.
 *
 * Usage:
 * - Fragment binds its inflated view to a ViewBinding instance.
 * - Critical interactions (back, send code, sign-in link) are wired in
 *   [setupClickListeners].
 */
@AndroidEntryPoint
class ForgotPasswordFragment : Hilt_ForgotPasswordFragment() {

    /** Binding instance for this fragment's view. */
    private var binding: ForgotPasswordBinding? = null

    /**
     * Log tag used by the focus logs and by the warning logged when reflective navigation fails.
     */
    private val TAG = "LoginFragment"

    /**
     * Last keyboard visibility and height seen by the insets listener; they start as hidden and 0,
     * so the first pass with the keyboard shown counts as a change.
     */
    private var lastVisible = false
    private var lastHeight  = 0

    /**
     * Fallback used by safeContext when the fragment has neither a context nor an activity.
     */
    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    /**
     * viewModels() scopes the ViewModel to this fragment, so it and its state survive
     * configuration changes while the fragment stays alive.
     */
    private val viewModel: PasswordResetViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // bind wraps the already inflated root.
        val root = layoutInflater.inflate(R.layout.fragment_forgot_password, container, false)
        binding = ForgotPasswordBinding.bind(root)

        // The listener is installed before the view is attached, so the first insets dispatched to
        // the root already reach it.
        initializeInsetsPadding()

        // The !! cannot fail here because binding was assigned two lines above.
        return binding!!.root
    }

    /**
     * Applies system bar insets as margins and keeps the form above the keyboard.
     */
    private fun initializeInsetsPadding(){
        // The local copy is what the insets lambda captures, so later passes use this binding
        // rather than re-reading the field.
        val binding = this.binding ?: return

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val topAppBar    = binding.clTopAppbar
            val forgotForm   = binding.scrollView
            val backButton   = binding.ivBackButton
            val bottomWidget = binding.tvSignInInsteadText

            // The casts assume the parents supply MarginLayoutParams; assigning layoutParams back
            // below is what makes the new margins take effect on the next layout.
            val topParams = topAppBar.layoutParams as ViewGroup.MarginLayoutParams
            val bottomParams = bottomWidget.layoutParams as ViewGroup.MarginLayoutParams
            topParams.topMargin = systemBars.top
            // The bottom margin adds the bottom system bar inset to a base margin computed for 44,
            // keeping the sign-in link above the navigation bar.
            bottomParams.bottomMargin = f_2.dpToPx(44, safeContext()) + systemBars.bottom
            topAppBar.layoutParams = topParams
            bottomWidget.layoutParams = bottomParams

            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeHeight = imeInsets.bottom

            // only react when keyboard visibility or height changed
            if (imeVisible != lastVisible || imeHeight != lastHeight) {
                // The cached values are updated first, so later dispatches with the same keyboard
                // state skip the visibility and padding work.
                lastVisible = imeVisible
                lastHeight = imeHeight
                if (imeVisible) {
                    backButton.visibility = View.GONE
                    // Bottom padding equal to the keyboard height lets the scroll view scroll its
                    // content above the keyboard; the back button is hidden while the keyboard is
                    // up.
                    forgotForm.setPadding(0, 0, 0, imeHeight)
                } else {
                    backButton.visibility = View.VISIBLE
                    forgotForm.setPadding(0, 0, 0, 0)
                }
            }
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * Button click handling.
     */
    private fun setupClickListeners() {
        // Host check computed once, when the listeners are set up; the same class-name test
        // appears in the sign-in link, the back handler and the success navigation.
        val isAuthActivity = (activity?.javaClass?.name?.contains("AuthActivity") == true)

        // back button (top app bar back icon)
        binding?.ivBackButton?.setOnClickListener { view ->
            f_2.performHapticClick(view)
            if (isAuthActivity) {
                // In that host this screen sits on the activity's FragmentManager back stack
                // rather than in a navigation graph, so popping there returns to the previous
                // screen.
                activity?.supportFragmentManager?.popBackStack()
            } else {
                findNavController().popBackStack()
            }
        }

        binding?.clSendOtpButton?.setOnClickListener { view ->
            f_2.performHapticClick(view)
            onSendOtpClick()
        }

        // "Sign in instead" text link
        binding?.tvSignInInsteadText?.setOnClickListener { view ->
            f_2.performHapticClick(view)
            // The host is checked again at click time instead of reusing isAuthActivity from
            // above.
            if (activity?.javaClass?.name?.contains("AuthActivity") == true) {
                // In AuthActivity, just pop back stack
                activity?.supportFragmentManager?.popBackStack()
            } else {
                // In regular flow, navigate to login
                val action = ForgotPasswordFragmentDirections
                    .actionForgotPasswordFragmentToLoginFragment()

                // - launchSingleTop off
                // - popUpTo forgotPasswordFragment, inclusive = true
                val navOptions = navOptions {
                    // The login destination is opened as a new entry, and popUpTo with inclusive
                    // removes this fragment, so back from login does not return here.
                    this.launchSingleTop = false
                    this.restoreState = false
                    popUpTo(R.id.forgotPasswordFragment) { inclusive = true }
                }
                // navigate throws IllegalArgumentException when the current destination has no
                // such action, for example on a second tap after the first navigation already ran;
                // that is logged instead of crashing.
                try {
                    findNavController().navigate(action, navOptions)
                } catch (e: CancellationException) {
                    f_2.logError(this, e)
                    throw e
                } catch (e: Exception) {
                    f_2.logError(this, e)
                    // The reporter call is guarded separately, so a failure while reporting cannot
                    // escape the click handler.
                    try {
                        CrashReporter.getInstance().recordException(e)
                    } catch (ignored: Exception) { }
                }
            }
        }
    }

    /**
     * Email touch effect: scrolls the email field into view.
     */
    private fun onFocusDown(binding: ForgotPasswordBinding) {
        Log.d(TAG, "forgot password focus down")
        // Waiting 500 ms gives the keyboard time to open and the insets padding time to apply
        // before scrolling; the focus path waits 800 ms instead.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.scrollGroupIntoViewOnDown()
        }, 500)
    }

    private fun onFocusGained(binding: ForgotPasswordBinding) {
        Log.d(TAG, "forgot password focus gained")
        Handler(Looper.getMainLooper()).postDelayed({
            binding.scrollGroupIntoViewOnFocus()
        }, 800)
    }

    /**
     * Send OTP button click handling.
     */
    private fun onSendOtpClick() {
        // Trimming makes whitespace-only input count as empty: "  " becomes "", shows the toast
        // and sends no request.
        val email = binding?.etEmailAddress?.text.toString().trim()

        if (email.isEmpty()) {
            Toast.makeText(safeContext(), "Please enter your email address", Toast.LENGTH_SHORT).show()
            return
        }

        // The result is not returned here; it arrives through requestOtpState, collected in
        // observeViewModelState.
        viewModel.sendResetOtp(email)
    }

    /**
     * Keyboard Done action support.
     */
    private fun onImeAction(binding: ForgotPasswordBinding, actionId: Int) {
        // Only Done is acted on; observeEditTextInteractions also forwards Next, Go, Send and
        // Search, and those do nothing here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val imm = safeContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.etEmailAddress.windowToken, 0)
            // Clearing focus runs the focus listener's lost branch, which resets hasStartedTyping.
            binding.etEmailAddress.clearFocus()
        }
    }

    /**
     * Installs touch, click, focus, text and editor-action listeners on one EditText and routes
     * them to whichever optional callbacks are non-null. The tracking variables are local to each
     * call, so every field passed in keeps its own tap and typing state.
     */
    private fun observeEditTextInteractions(
        et: EditText,
        onClick: (() -> Unit)? = null,
        onFocusGained: (() -> Unit)? = null,
        onFocusLost: (() -> Unit)? = null,
        onTypingStarted: (() -> Unit)? = null,
        onTextChanged: ((String) -> Unit)? = null,
        onEditorAction: ((Int) -> Unit)? = null,
        onTouchDown: (() -> Unit)? = null
    ) {
        var hasStartedTyping = false

        // touchSlop is in pixels for this display; tapTimeout is in milliseconds.
        val touchSlop = ViewConfiguration.get(et.context).scaledTouchSlop
        val tapTimeout = ViewConfiguration.getTapTimeout().toLong()

        var downX = 0f
        var downY = 0f
        var downTime = 0L
        var cancelled = false

        // A tap is a down followed by an up with no movement beyond the slop and within
        // tapTimeout. With a slop of 16 px, a move of dx 10, dy 14 gives 100 + 196 = 296 > 256, so
        // the gesture is cancelled and onTouchDown is not called.
        et.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    downTime = SystemClock.uptimeMillis()
                    cancelled = false
                    // The parent is told not to intercept, so a scrolling ancestor does not take
                    // the gesture while it may still be a tap; it is released once movement passes
                    // the slop so the parent can scroll.
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    if (!cancelled && dx * dx + dy * dy > touchSlop * touchSlop) {
                        cancelled = true
                        view.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val uptime = SystemClock.uptimeMillis()
                    // If tapTimeout were 100 ms, a press held for 150 ms would not count as a tap
                    // even without movement.
                    if (!cancelled && uptime - downTime <= tapTimeout) {
                        // treat as tap
                        onTouchDown?.invoke()
                    }
                    cancelled = false
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_CANCEL -> {
                    cancelled = false
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still places the
            // cursor, takes focus and performs clicks.
            false
        }

        et.apply {
            setOnClickListener { onClick?.invoke() }

            setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    onFocusGained?.invoke()
                } else {
                    // Resetting here lets onTypingStarted fire again in the next focus session.
                    hasStartedTyping = false
                    onFocusLost?.invoke()
                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // onTypingStarted fires once per focus session, on the first change that
                    // leaves non-empty text; onTextChanged fires on every change.
                    if (!hasStartedTyping && !s.isNullOrEmpty()) {
                        hasStartedTyping = true
                        onTypingStarted?.invoke()
                    }
                    onTextChanged?.invoke(s?.toString().orEmpty())
                }
                override fun afterTextChanged(s: Editable?) {}
            })

            // A null event means the action came from the soft keyboard rather than a hardware
            // key. Returning true consumes it, so the default handling for that action does not
            // run.
            setOnEditorActionListener { view, actionId, event ->
                if (event == null && (actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_GO ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    onEditorAction?.invoke(actionId)
                    true
                } else false
            }
        }
    }

    /**
     * INVISIBLE keeps the label's space, so the button keeps its size while the spinner shows;
     * disabling the button blocks repeat sends while one is in progress.
     */
    private fun showLoading(isLoading: Boolean) {
        binding?.let {
            if (isLoading) {
                it.clSendOtpButton.isEnabled = false
                it.tvSendOtpText.visibility = View.INVISIBLE
                it.cpiLoader.visibility = View.VISIBLE
            } else {
                it.clSendOtpButton.isEnabled = true
                it.tvSendOtpText.visibility = View.VISIBLE
                it.cpiLoader.visibility = View.GONE
            }
        }
    }

    private fun showError(message: String) {
        Toast.makeText(safeContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Prefers the fragment's context, then the activity, then the injected application context.
     */
    private fun safeContext(): Context = context ?: activity ?: applicationContext

    /**
     * Collect view model state and handle events.
     */
    private fun observeViewModelState() {
        // repeatOnLifecycle(STARTED) runs collection only while the view is at least started and
        // cancels it on stop; the scope belongs to the view lifecycle, so collection ends when the
        // view is destroyed.
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.requestOtpState.collect { state ->
                    when (state) {
                        is PasswordResetCodeIdleState -> {
                            // do nothing
                        }
                        is PasswordResetCodeSendingState -> {
                            showLoading(true)
                        }
                        is AuthSuccess -> {
                            // navigate to verify email
                            showLoading(false)
                            // The email is read from the field again at success time, so whatever
                            // the field then holds is what gets passed on.
                            val email = binding?.etEmailAddress?.text.toString().trim()
                            val isAuthActivity = (activity?.javaClass?.name?.contains("AuthActivity") == true)
                            
                            if (isAuthActivity) {
                                // In AuthActivity, use reflection to call navigateToVerifyEmail
                                try {
                                    val activityObj: Any? = activity
                                    // Reflection looks up a public navigateToVerifyEmail(String,
                                    // boolean) on the host's class; if it is missing, getMethod
                                    // throws, and the catch below logs a warning and shows an
                                    // error toast.
                                    val method = activityObj?.javaClass?.getMethod(
                                        "navigateToVerifyEmail",
                                        String::class.java,
                                        Boolean::class.javaPrimitiveType
                                    )
                                    if (method != null) {
                                        // true is passed as the second argument, matching the
                                        // value given to the directions in the other branch.
                                        method.invoke(activity, email, true)
                                    }
                                } catch (e: Exception) {
                                    Logger.w("Error navigating to verify email in Stripe flavor: ", e.message, TAG)
                                    // Fallback: show error
                                    showError("Navigation error occurred")
                                }
                            } else {
                                val action = ForgotPasswordFragmentDirections
                                    .actionForgotPasswordFragmentToVerifyEmailFragment(
                                        email,
                                        true
                                    )
                                val navOptions = navOptions {
                                    this.launchSingleTop = false
                                    this.restoreState = false
                                    // saveState false keeps no saved state for the popped entries;
                                    // inclusive removes this fragment, so back from verification
                                    // skips it.
                                    popUpTo(R.id.forgotPasswordFragment) {
                                        saveState = false
                                        inclusive = true
                                    }
                                }
                                try {
                                    findNavController().navigate(action, navOptions)
                                } catch (e: CancellationException) {
                                    f_2.logError(this, e)
                                    throw e
                                } catch (e: Exception) {
                                    f_2.logError(this, e)
                                    try {
                                        CrashReporter.getInstance().report(e)
                                    } catch (ignored: Exception) { }
                                }
                            }
                            // Runs after either navigation branch, including after a caught
                            // navigation failure.
                            viewModel.clearState()
                        }
                        is MessageError -> {
                            // The loader is hidden before the toast, so the button is enabled
                            // again for a retry.
                            showLoading(false)
                            showError(state.message)
                            viewModel.clearState()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These run after onCreateView has set binding; each reads binding through the field or a
        // captured copy.
        setupClickListeners()
        setupBackPressHandler()
        observeViewModelState()

        binding?.let {
            // Only the focus-gained, editor-action and touch-down callbacks are supplied; the rest
            // stay null and are skipped.
            observeEditTextInteractions(
                it.etEmailAddress
                , onFocusGained = {onFocusGained(it)}
                , onEditorAction = {actionId -> onImeAction(it, actionId)}
                , onTouchDown = {onFocusDown(it)})
        }
    }

    /**
     * Setup back press handler.
     * In AuthActivity, back press pops the activity's fragment back stack.
     */
    private fun setupBackPressHandler() {
        // The callback is tied to viewLifecycleOwner and is removed when the view is destroyed;
        // outside that host nothing is registered, and back presses use the default handling.
        val isAuthActivity = (activity?.javaClass?.name?.contains("AuthActivity") == true)
        if (isAuthActivity) {
            activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Pop the fragment back stack of the activity
                        activity?.supportFragmentManager?.popBackStack()
                    }
                }
            )
        }
    }

    /**
     * Scrolls to the email label when the input gains focus.
     */
    private fun ForgotPasswordBinding.scrollGroupIntoViewOnFocus() {
        // Scrolls so the top of the email label sits at the top of the scroll view, bringing the
        // label and the field below it into view.
        scrollView.smoothScrollTo(0, tvEmailLabel.top)
    }

    /**
     * Scrolls to the email label when the input is tapped.
     */
    private fun ForgotPasswordBinding.scrollGroupIntoViewOnDown() {
        // Same target as the focus variant; it is reached from the tap path after the shorter 500
        // ms delay.
        scrollView.smoothScrollTo(0, tvEmailLabel.top)
    }
}
