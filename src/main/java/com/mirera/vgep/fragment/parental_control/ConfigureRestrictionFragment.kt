package com.mirera.vgep.fragment.parental_control

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsTracker
import binding.ItemParentalDashboardDomainExceptionBinding
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentConfigureRestrictionBinding
import javax.inject.Inject

/**
 * Parental-control restrictions: adult and social-media blocking (saved as the blocking category
 * the tunnel registers with), the number of bypassed apps, and domain exceptions (added and
 * removed here). Save goes on to the child profiles; cancel and back return.
 */
@AndroidEntryPoint
class ConfigureRestrictionFragment : Hilt_ConfigureRestrictionFragment() {

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var logAnalytics: AnalyticsTracker

    private lateinit var binding: FragmentConfigureRestrictionBinding
    private val preferences by lazy { SharedPreferenceManager.getInstance(applicationContext) }
    private val domainPattern = Regex("^([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}$")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentConfigureRestrictionBinding.inflate(inflater, container, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = preferences.parentalControlBlockingCategory
        binding.switchAdultContent.isChecked = category == "adult" || category == "adult_social"
        binding.switchSocialMedia.isChecked = category == "social" || category == "adult_social"
        binding.tvBypassedAppsCount.text = getString(R.string.bypassed_apps_count_format, preferences.getBypassedApps().size)
        binding.btnSave.setOnClickListener { onSaveClick(it) }
        binding.btnCancel.setOnClickListener { onCancelClick(it) }
        binding.ivBackButton.setOnClickListener { onCancelClick(it) }
        binding.btnAddDomain.setOnClickListener { onAddClick(it) }
        binding.etDomain.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onAddClick(binding.btnAddDomain)
                true
            } else {
                false
            }
        }
        showDomains()
    }

    /** "adult", "social", "adult_social", or "default" when nothing is blocked. */
    private fun selectedCategory(): String {
        val adult = binding.switchAdultContent.isChecked
        val social = binding.switchSocialMedia.isChecked
        return when {
            adult && social -> "adult_social"
            adult -> "adult"
            social -> "social"
            else -> "default"
        }
    }

    private fun onSaveClick(view: View) {
        f_2.performHapticClick(view)
        val category = selectedCategory()
        preferences.setParentalControlBlockingCategory(category)
        logAnalytics.logEvent("parental_restrictions_saved", mapOf(
            "category" to category,
            "domain_exceptions" to preferences.getBypassedDomains().size
        ))
        findNavController().navigate(R.id.action_configureRestrictionFragment_to_addChildProfileFragment)
    }

    private fun onCancelClick(view: View) {
        f_2.performHapticClick(view)
        findNavController().popBackStack()
    }

    private fun onAddClick(view: View) {
        f_2.performHapticClick(view)
        val domain = binding.etDomain.text?.toString()?.trim()?.lowercase().orEmpty()
        when {
            !domainPattern.matches(domain) ->
                Toast.makeText(requireContext(), getString(R.string.enter_valid_domain), Toast.LENGTH_SHORT).show()
            domain in preferences.getBypassedDomains() ->
                Toast.makeText(requireContext(), getString(R.string.domain_already_added), Toast.LENGTH_SHORT).show()
            else -> {
                preferences.saveBypassedDomain(domain)
                binding.etDomain.text?.clear()
                showDomains()
            }
        }
    }

    private fun showDomains() {
        val container = binding.llDomainExceptionsContainer
        container.removeAllViews()
        for (domain in preferences.getBypassedDomains()) {
            val row = ItemParentalDashboardDomainExceptionBinding.inflate(layoutInflater, container, false)
            row.tvDomainName.text = domain
            row.ivRemoveDomain.setOnClickListener {
                preferences.deleteBypassedDomain(domain)
                showDomains()
            }
            container.addView(row.root)
        }
    }
}
