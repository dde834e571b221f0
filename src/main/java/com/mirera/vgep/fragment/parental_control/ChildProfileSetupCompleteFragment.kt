/*
 * Shows the screen that follows child profile setup. It inflates the binding and pads the root for
 * the bottom system bar. While the view is at least STARTED, it collects the child profile stream
 * from the injected DAO and shows the total profile count and the voice-enrolled count. The start
 * button saves the parental-control-enabled flag and then navigates to the dashboard.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import app.data.dao.ChildProfileDao
import databinding.FragmentChildProfileSetupCompleteBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChildProfileSetupCompleteFragment : Hilt_ChildProfileSetupCompleteFragment() {
    private lateinit var binding: FragmentChildProfileSetupCompleteBinding

    @Inject
    lateinit var childProfileDao: ChildProfileDao

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned first, because setupWindowInsets, onViewCreated and the
        // collector all read it.
        binding = FragmentChildProfileSetupCompleteBinding.inflate(inflater, container, false)
        setupWindowInsets()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeChildProfiles()
        binding.btnStartUsingApp.setOnClickListener {
            SharedPreferenceManager.getInstance(
                requireContext()
            ).setIsParentalControlEnabled(true)
            // The flag is saved before navigating; the three nulls are the arguments, navigation
            // options and navigator extras.
            findNavController().navigate(R.id.action_childProfileSetupCompleteFragment_to_parentalControlDashboardFragment, null, null, null)
        }
    }

    private fun observeChildProfiles() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, and it
            // ends with the view's lifecycle.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops unfinished handling of an older list once a newer one
                // arrives.
                childProfileDao.observeChildProfiles().collectLatest { profiles ->
                    val totalCount = profiles.size
                    // With three profiles, two of them voiceEnrolled, this gives activeCount 2 and
                    // totalCount 3.
                    val activeCount = profiles.count { it.voiceEnrolled }
                    binding.tvAppsBlockedValue.text = getString(R.string.active_count_format, activeCount)
                    binding.tvChildrenEnrolledValue.text = getString(R.string.kids_count_format, totalCount)
                }
            }
        }
    }

    private fun setupWindowInsets() {
        val scrollView = binding.root

        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Only the bottom system bar inset is applied as padding; the other sides are reset to zero
            view.setPadding(0, 0, 0, systemBars.bottom)

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
