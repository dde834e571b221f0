/*
 * Shows the refer-and-earn intro screen. It inflates a view binding, pushes the top app bar and
 * bottom button clear of the system bars, and attaches click listeners to three controls. The
 * binding is the shared state: it is set in onCreateView, used by the insets and click setup, and
 * cleared in onDestroy. The companion's static helpers each call f_2.performHapticClick and then
 * navigate to login, create-account, or back.
 */
package com.mirera.vgep.fragment.referral

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import app.ui.binding.ReferAndEarnIntroBinding

import com.mirera.vgep.R
import com.bumptech.glide.f_2

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ReferAndEarnIntroFragment : Hilt_ReferAndEarnIntroFragment() {

    /**
     * Non-null from onCreateView until onDestroy; the setup methods use safe calls, so they do
     * nothing while it is null.
     */
    private var binding: ReferAndEarnIntroBinding? = null

    /**
     * Hilt injects this, and it is the last fallback in safeContext; reading it before injection
     * throws.
     */
    @Inject
    lateinit var applicationContext: Context

    /**
     * Returns a valid context, falling back to the activity and then to the application context.
     */
    private fun safeContext(): Context = context ?: activity ?: applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment, not the inflater, adds the returned view to
        // the container.
        binding = ReferAndEarnIntroBinding.inflate(layoutInflater, container, false)
        // This must come after the binding is assigned, or the let block is skipped and no insets
        // listener is installed.
        initializeInsetsPadding()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here, once the binding already exists.
        initializeClickListeners()
    }

    private fun initializeClickListeners() {
        binding?.apply {
            // Each button gets its own listener instance, built from the fragment and a distinct
            // code: 0 for back, 1 for sign-up, 2 for the existing-account button.
            ivBack.setOnClickListener(ReferAndEarnIntroClickListener(this@ReferAndEarnIntroFragment, 0))
            clSignUpToStartEarningButton.setOnClickListener(ReferAndEarnIntroClickListener(this@ReferAndEarnIntroFragment, 1))
            clAlreadyHaveAnAccountButton.setOnClickListener(ReferAndEarnIntroClickListener(this@ReferAndEarnIntroFragment, 2))
        }
    }

    private fun initializeInsetsPadding() {
        binding?.let { binding ->
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
                applyInsetsPadding(binding, this@ReferAndEarnIntroFragment, view, insets)
            }
        }
    }

    companion object {

        @JvmStatic
        fun navigateToLogin(fragment: ReferAndEarnIntroFragment, view: View) {
            f_2.performHapticClick(view)
            // Navigates directly by destination id, not through the generated action directions.
            fragment.findNavController().navigate(R.id.loginFragment)
        }

        @JvmStatic
        fun navigateToCreateAccount(fragment: ReferAndEarnIntroFragment, view: View) {
            f_2.performHapticClick(view)
            fragment.findNavController().navigate(R.id.createAccountFragment)
        }

        @JvmStatic
        fun navigateBack(fragment: ReferAndEarnIntroFragment, view: View) {
            f_2.performHapticClick(view)
            fragment.findNavController().navigateUp()
        }

        private fun applyInsetsPadding(
            binding: ReferAndEarnIntroBinding,
            fragment: ReferAndEarnIntroFragment,
            view: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // System bar insets
            val systemBars = insets.getInsets(519)
            // The casts assume both views' parents supply MarginLayoutParams; any other params
            // type throws ClassCastException.
            val topLayoutParams = binding.clReferAndEarnIntroTopAppbar.layoutParams as ViewGroup.MarginLayoutParams
            val bottomLayoutParams = binding.clAlreadyHaveAnAccountButton.layoutParams as ViewGroup.MarginLayoutParams
            topLayoutParams.topMargin = systemBars.top
            // For example, with a 48px bottom inset and dpToPx returning 24 for 12, the bottom
            // margin becomes 72.
            bottomLayoutParams.bottomMargin = systemBars.bottom + f_2.dpToPx(12, fragment.safeContext())
            // Reassigning the params, rather than only mutating them, makes the view request a new
            // layout.
            binding.clReferAndEarnIntroTopAppbar.layoutParams = topLayoutParams
            binding.clAlreadyHaveAnAccountButton.layoutParams = bottomLayoutParams
            // The insets are returned unconsumed, so child views still receive them.
            return insets
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
