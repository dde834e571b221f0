/*
 * Shows the stored child profiles as cards and lets the user add another child, go back, or finish
 * setup. onViewCreated wires three button listeners and starts collecting the DAO's profile flow.
 * Each emitted list is stored in currentProfiles and rebuilds the card container from scratch. The
 * Finish handler reads that stored list to choose between the completion screen and a toast. The
 * companion's static functions play a haptic click and then call the private handlers, which they
 * reach through with(f).
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.vpn.AvatarUrls
import com.mirera.vgep.util.hapticClick
import com.mirera.vgep.R
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import app.data.dao.ChildProfileDao
import databinding.FragmentAddChildProfileBinding
import databinding.ItemChildProfileCardBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import vpn.entity.ChildProfileEntity

@AndroidEntryPoint
class AddChildProfileFragment : Hilt_AddChildProfileFragment() {

    @Inject
    lateinit var childProfileDao: ChildProfileDao

    private lateinit var binding: FragmentAddChildProfileBinding

    /**
     * Latest list from the DAO flow. It is empty until the first emission, so a Finish tap before
     * then shows the toast.
     */
    private var currentProfiles: List<ChildProfileEntity> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddChildProfileBinding.inflate(inflater, container, false)
        // Registered before the root is returned, so the listener is already in place when insets
        // are first dispatched.
        setupWindowInsets()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeChildProfiles()
    }

    private fun setupListeners() {
        with(binding) {
            // Each button gets a listener holding this fragment and its own int code; the three
            // codes are distinct.
            clAddChildProfileButton.setOnClickListener(AddChildProfileClickListener(this@AddChildProfileFragment, 1))

            clFinishSetupButton.setOnClickListener(AddChildProfileClickListener(this@AddChildProfileFragment, 0))

            ivBackButton.setOnClickListener(AddChildProfileClickListener(this@AddChildProfileFragment, 2))
        }
    }

    private fun observeChildProfiles() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to STARTED. A profile saved on another screen therefore shows up when the user comes
            // back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops handling of an older list if a newer one arrives first.
                childProfileDao.observeChildProfiles().collectLatest { profiles ->
                    updateChildProfilesList(profiles)
                }
            }
        }
    }

    private fun updateChildProfilesList(profiles: List<ChildProfileEntity>) {
        currentProfiles = profiles

        // Clearing first makes each emission a full rebuild; without it, the cards from every
        // earlier emission would pile up.
        binding.llChildProfilesContainer.removeAllViews()

        // An empty list hides both the container and the Finish button, so after an empty emission
        // Finish cannot be tapped.
        if (profiles.isEmpty()) {
            binding.llChildProfilesContainer.visibility = View.GONE
            binding.clFinishSetupButton.visibility = View.GONE
        } else {
            binding.llChildProfilesContainer.visibility = View.VISIBLE
            binding.clFinishSetupButton.visibility = View.VISIBLE

            profiles.forEach { profile ->
                addChildProfileCard(profile)
            }
        }
    }

    private fun addChildProfileCard(profile: ChildProfileEntity) {
        val inflater = LayoutInflater.from(requireContext())
        // Inflated against the container so it gets the container's layout params, but left
        // unattached because addView below attaches it exactly once.
        val cardBinding = ItemChildProfileCardBinding.inflate(inflater, binding.llChildProfilesContainer, false)
        val cardView = cardBinding.root

        val ivAvatar = cardBinding.ivChildAvatar
        val ivStatus = cardBinding.ivVoiceStatusIcon
        val tvName = cardBinding.tvChildName
        val tvVoiceStatus = cardBinding.tvVoiceStatus
        // The avatar shows the fallback drawable both while loading and when the load fails; the
        // status icon appears only for enrolled profiles.
        cardView.apply {
            tvName.text = profile.name
            val isEnrolled = profile.voiceEnrolled

            tvVoiceStatus.text = if (isEnrolled) {
                getString(R.string.voice_enrolled)
            } else {
                "Voice not enrolled"
            }

            // Load avatar
            Glide.with(requireContext())
                .load(AvatarUrls.avatarUrl(profile.avatarIndex))
                .placeholder(R.drawable.avatar_fallback)
                .error(R.drawable.avatar_fallback)
                .centerCrop()
                .into(ivAvatar)

            // Voice status icon
            ivStatus.visibility = if (isEnrolled) {
                View.VISIBLE
            } else {
                View.GONE
            }

        }

        // Add card to container
        binding.llChildProfilesContainer.addView(cardView)
    }

    private fun handleChildSetupClick() {

        // Pushes the setup screen on top of this one, so navigating back returns here and profile
        // collection restarts.
        findNavController().navigate(R.id.childProfileSetupFragment)
    }

    private fun handleFinishSetupClick() {

        // Check if any child has completed voice enrollment
        val hasVoiceEnrollment = currentProfiles.any { it.voiceEnrolled }

        // Only one enrolled profile is needed: for profiles [enrolled=false, enrolled=true], any()
        // is true and the app navigates; with both false, the toast is shown.
        if (hasVoiceEnrollment) {
            findNavController().navigate(
                R.id.action_addChildProfileFragment_to_childProfileSetupCompleteFragment
            )
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.voice_recordings_missing_record_again),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun handleBackClick() {

        // Pops back to whichever destination opened this screen.
        findNavController().navigateUp()
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            // Only bottom padding is set, keeping content above the navigation bar; the top and
            // sides stay at zero.
            view.setPadding(0, 0, 0, systemBars.bottom)
            // Insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    companion object {
        /**
         * with(f) makes the fragment's private handlers callable here; the haptic click always
         * runs before the handler.
         */
        @JvmStatic
        fun onChildSetupClick(f: AddChildProfileFragment, view: View) = with(f) {
            view.hapticClick()
            handleChildSetupClick()
        }

        @JvmStatic
        fun onFinishSetupClick(f: AddChildProfileFragment, view: View) = with(f) {
            view.hapticClick()
            handleFinishSetupClick()
        }

        @JvmStatic
        fun onBackClick(f: AddChildProfileFragment, view: View) = with(f) {
            view.hapticClick()
            handleBackClick()
        }
    }
}
