/*
 * Edits the parental-control restrictions. The two switches start from the saved blocking
 * category, and Save writes the combined category, logs it and moves on to the child profiles.
 * Domain exceptions are checked and written straight to SharedPreferenceManager, after which a
 * posted refresh makes DomainBypassViewModel reload, and its LiveData rebuilds the rows. Bypassed
 * apps come from AppBypassViewModel as package names, reloaded on every resume, and are resolved
 * to labels and icons through PackageManager. Removing either kind goes through its view model,
 * whose observers redraw the list.
 */
package com.mirera.vgep.fragment.parental_control

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsTracker
import app.childprofile.AppBypassViewModel
import app.viewmodel.DomainBypassViewModel
import binding.ItemConfigureRestrictionBypassedAppBinding
import binding.ItemParentalDashboardDomainExceptionBinding
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentConfigureRestrictionBinding
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Parental-control restrictions: adult and social-media blocking (saved as the blocking category
 * the tunnel registers with), the bypassed apps, and domain exceptions (added and removed here).
 * Save goes on to the child profiles; cancel and back return. Views and observers are set through
 * RestrictionFragmentClickListener, RestrictionFragmentInvoker, RestrictionFragmentAction,
 * FragmentDelayedAction, EditorActionListener and ParentalControlClickRouter.
 */
@AndroidEntryPoint
class ConfigureRestrictionFragment : Hilt_ConfigureRestrictionFragment() {

    /**
     * The source of the SharedPreferenceManager singleton.
     */
    @Inject
    lateinit var applicationContext: Context

    /**
     * Used only when restrictions are saved.
     */
    @Inject
    lateinit var logAnalytics: AnalyticsTracker

    private lateinit var binding: FragmentConfigureRestrictionBinding
    @Suppress("UNCHECKED_CAST")
    private val preferences by lazy(RestrictionFragmentAction(this, 0) as () -> SharedPreferenceManager)
    @Suppress("UNCHECKED_CAST")
    private val savedCategory by lazy(RestrictionFragmentAction(this, 1) as () -> String?)
    private val appBypassViewModel: AppBypassViewModel by viewModels()
    private val domainBypassViewModel: DomainBypassViewModel by viewModels()
    private val domainPattern = Regex("^([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}$")

    /** A bypassed app as its row shows it. */
    data class BypassedAppUiModel(val packageName: String, val appName: String, val icon: Drawable?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentConfigureRestrictionBinding.inflate(inflater, container, false)
        // The bottom padding equals the system bars' bottom inset, so the last rows stay above the
        // navigation bar. Returning the insets unchanged leaves them for child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = savedCategory
        // A category of "default", null or any unknown value leaves both switches off.
        binding.switchAdultContent.isChecked = category == "adult" || category == "adult_social"
        binding.switchSocialMedia.isChecked = category == "social" || category == "adult_social"
        binding.btnSave.setOnClickListener(RestrictionFragmentClickListener(this, 0))
        binding.btnCancel.setOnClickListener(RestrictionFragmentClickListener(this, 1))
        binding.btnAddDomain.setOnClickListener(RestrictionFragmentClickListener(this, 2))
        binding.ivBackButton.setOnClickListener(RestrictionFragmentClickListener(this, 3))
        // Done on the keyboard runs the same handler as the add button, with the button as the
        // view.
        binding.etDomain.setOnEditorActionListener(EditorActionListener({ _: Any? -> onAddClick(this, binding.btnAddDomain) }, 1))
        // The observers are tied to the view's lifecycle. Each emission rebuilds the whole
        // container.
        appBypassViewModel.items.observe(viewLifecycleOwner, RestrictionFragmentInvoker(this, 1)::invoke)
        domainBypassViewModel.domains.observe(viewLifecycleOwner, RestrictionFragmentInvoker(this, 2)::invoke)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each message is a string resource id and is shown as a toast, only while the
                // view is STARTED.
                domainBypassViewModel.messages.collect { RestrictionFragmentInvoker(this@ConfigureRestrictionFragment, 0).invoke(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both loads are posted to run after this pass of the main loop. Each checks first that
        // the view still exists.
        binding.root.post(FragmentDelayedAction(this, 0))
        binding.root.post(FragmentDelayedAction(this, 1))
    }

    /** "adult", "social", "adult_social", or "default" when nothing is blocked. */
    private fun selectedCategory(): String {
        val adult = binding.switchAdultContent.isChecked
        val social = binding.switchSocialMedia.isChecked
        // Both switches are tested first. Otherwise the adult-only branch would also catch the
        // combined case.
        return when {
            adult && social -> "adult_social"
            adult -> "adult"
            social -> "social"
            else -> "default"
        }
    }

    private fun addBypassedAppView(app: BypassedAppUiModel) {
        // The row is inflated without attaching, then added explicitly.
        val row = ItemConfigureRestrictionBypassedAppBinding.inflate(layoutInflater, binding.llBypassedAppsContainer, false)
        row.tvAppBypassManage.text = app.appName
        app.icon?.let { row.ivAppIcon.setImageDrawable(it) }
        row.btnRemoveBypassedApp.setOnClickListener(ParentalControlClickRouter(0, this, app))
        binding.llBypassedAppsContainer.addView(row.root)
    }

    companion object {
        /* ------------------------ RestrictionFragmentClickListener ------------------------ */
        @JvmStatic
        fun onSaveClick(f: ConfigureRestrictionFragment, view: View) {
            f_2.performHapticClick(view)
            val category = f.selectedCategory()
            // The category is stored before navigating away.
            f.preferences.setParentalControlBlockingCategory(category)
            f.logAnalytics.logEvent("parental_restrictions_saved", mapOf(
                "category" to category,
                "domain_exceptions" to f.preferences.getBypassedDomains().size
            ))
            // Saving moves on to the child profiles instead of popping this screen.
            f.findNavController().navigate(R.id.action_configureRestrictionFragment_to_addChildProfileFragment)
        }

        @JvmStatic
        fun onCancelClick(f: ConfigureRestrictionFragment, view: View) {
            f_2.performHapticClick(view)
            f.findNavController().popBackStack()
        }

        @JvmStatic
        fun onAddClick(f: ConfigureRestrictionFragment, view: View) {
            f_2.performHapticClick(view)
            // Trimming and lowercasing make " Example.COM " into "example.com" before both the
            // pattern match and the duplicate check. Null text becomes "", which fails the
            // pattern.
            val domain = f.binding.etDomain.text?.toString()?.trim()?.lowercase().orEmpty()
            when {
                !f.domainPattern.matches(domain) ->
                    Toast.makeText(f.requireContext(), f.getString(R.string.enter_valid_domain), Toast.LENGTH_SHORT).show()
                // Duplicates are checked against the stored list, not the rows on screen.
                domain in f.preferences.getBypassedDomains() ->
                    Toast.makeText(f.requireContext(), f.getString(R.string.domain_already_added), Toast.LENGTH_SHORT).show()
                else -> {
                    // Written to preferences directly. The posted refresh then makes the view
                    // model reload, so the new row appears through its LiveData.
                    f.preferences.saveBypassedDomain(domain)
                    // The field is cleared only after a successful add. Rejected text stays in it
                    // for correction.
                    f.binding.etDomain.text?.clear()
                    f.binding.root.post(FragmentDelayedAction(f, 1))
                }
            }
        }

        @JvmStatic
        fun onBackClick(f: ConfigureRestrictionFragment, view: View) {
            f_2.performHapticClick(view)
            f.findNavController().popBackStack()
        }

        /* ------------------------ RestrictionFragmentInvoker ------------------------ */
        /** A message of the domain list (a string resource). */
        @JvmStatic
        fun onValueSelected(f: ConfigureRestrictionFragment, messageRes: Int): Any {
            // No toast is shown once the fragment is detached, since requireContext would throw.
            if (f.isAdded) Toast.makeText(f.requireContext(), f.getString(messageRes), Toast.LENGTH_SHORT).show()
            return Unit
        }

        /** The bypassed apps (package names): their count and a row each. */
        @JvmStatic
        fun onAppsChanged(f: ConfigureRestrictionFragment, packages: List<*>): Any {
            val packageManager = f.requireContext().packageManager
            // The count is set before the rows are rebuilt.
            f.binding.tvBypassedAppsCount.text = f.getString(R.string.bypassed_apps_count_format, packages.size)
            f.binding.llBypassedAppsContainer.removeAllViews()
            for (packageName in packages.filterIsInstance<String>()) {
                // An uninstalled package makes getApplicationInfo throw. Its row then shows the
                // package name and no icon.
                val info = runCatching { packageManager.getApplicationInfo(packageName, 0) }.getOrNull()
                f.addBypassedAppView(BypassedAppUiModel(packageName,
                    info?.let { packageManager.getApplicationLabel(it).toString() } ?: packageName,
                    info?.let { packageManager.getApplicationIcon(it) }))
            }
            return Unit
        }

        /** The domain exceptions: a row each, with its remove button. */
        @JvmStatic
        fun onRestrictionsChanged(f: ConfigureRestrictionFragment, domains: List<*>): Any {
            val container = f.binding.llDomainExceptionsContainer
            // Old rows are removed so that repeated emissions don't stack duplicates.
            container.removeAllViews()
            for (domain in domains.filterIsInstance<String>()) {
                val row = ItemParentalDashboardDomainExceptionBinding.inflate(f.layoutInflater, container, false)
                row.tvDomainName.text = domain
                row.ivRemoveDomain.setOnClickListener(ParentalControlClickRouter(2, f, domain))
                container.addView(row.root)
            }
            return Unit
        }

        /* ------------------------ RestrictionFragmentAction ------------------------ */
        @JvmStatic
        fun provideValue(f: ConfigureRestrictionFragment): Any = SharedPreferenceManager.getInstance(f.applicationContext)

        /** The blocking category saved before, which the switches start from. */
        @JvmStatic
        fun provideState(f: ConfigureRestrictionFragment): Any? = f.preferences.parentalControlBlockingCategory

        /* ------------------------ FragmentDelayedAction ------------------------ */
        @JvmStatic
        fun runDelayedTask(f: ConfigureRestrictionFragment) {
            if (f.view != null) f.appBypassViewModel.loadItems()
        }

        @JvmStatic
        fun runDelayedRefresh(f: ConfigureRestrictionFragment) {
            // refreshDomains is launched on the view's scope, so it is cancelled when the view is
            // destroyed.
            if (f.view != null) f.viewLifecycleOwner.lifecycleScope.launch { f.domainBypassViewModel.refreshDomains() }
        }

        /* ------------------------ EditorActionListener ------------------------ */
        /** Done on the domain field adds the domain, as the add button does. */
        @JvmStatic
        fun onDomainEditorAction(onDone: Function1<Any?, Any?>, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Other editor actions return false and are left to the default handling. Returning
            // true consumes Done.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            onDone(view)
            return true
        }

        /* ------------------------ ParentalControlClickRouter ------------------------ */
        @JvmStatic
        fun onBypassedAppClick(f: ConfigureRestrictionFragment, app: BypassedAppUiModel, view: View) {
            f_2.performHapticClick(view)
            // The row disappears only when the view model emits its new list.
            f.appBypassViewModel.removeItem(app.packageName)
        }

        @JvmStatic
        fun onNameClick(f: ConfigureRestrictionFragment, domain: String, view: View) {
            f_2.performHapticClick(view)
            // The row disappears only when the view model emits its new domain list.
            f.domainBypassViewModel.deleteDomain(domain)
        }
    }
}
