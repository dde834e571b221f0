/*
 * Shows the parental-control dashboard: child profiles, the adult and social content-block state,
 * and the apps and domains that bypass blocking. Child profiles come from a Room-style DAO Flow
 * collected while the view is started. Block state and bypass lists arrive as LiveData from three
 * view models, which onResume asks to reload. Each emission clears its container and rebuilds
 * every row, so the list on screen always matches the latest value. Row clicks go through
 * ParentalControlClickRouter into the companion functions, and a boolean read from this
 * destination's saved state turns parental control off and leaves the screen.
 */
package com.mirera.vgep.fragment.parental_control

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.bumptech.glide.Glide
import com.bumptech.glide.f_2
import app.childprofile.AppBypassViewModel
import app.childprofile.ParentalControlViewModel
import app.viewmodel.DomainBypassViewModel
import app.ui.binding.ParentalControlDashboardBinding
import binding.ItemConfigureRestrictionBypassedAppBinding
import binding.ItemDashboardChildProfileRowBinding
import binding.ItemParentalDashboardDomainExceptionBinding
import app.data.dao.ChildProfileDao
import vpn.entity.ChildProfileEntity
import app.vpn.AvatarUrls
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

@AndroidEntryPoint
class ParentalControlDashboardFragment : Hilt_ParentalControlDashboardFragment() {

    /**
     * Assigned in onCreateView; every other method reads it, so none may run before the view is
     * inflated.
     */
    private lateinit var binding: ParentalControlDashboardBinding

    private val domainBypassViewModel: DomainBypassViewModel by viewModels()
    private val appBypassViewModel: AppBypassViewModel by viewModels()
    private val contentRestrictionsViewModel: ParentalControlViewModel by viewModels()

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var childProfileDao: ChildProfileDao

    /** Data class for UI state — keeps name, icon, and packageName together */
    data class BypassedAppUiModel(
        val packageName: String,
        val appName: String,
        val icon: Drawable?
    )

    // ── Fragment lifecycle ────────────────────────────────────────────────────

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        /**
         * The insets listener is attached here, before the view is returned, so the first insets
         * dispatch already applies the bottom padding.
         */
        binding = ParentalControlDashboardBinding.inflate(inflater, container, false)
        setupWindowInsets()
        return binding.root
    }

    /**
     * Runs each time the screen comes back to the foreground, for example after returning from the
     * restriction editor, so all three sources reload and the observers below redraw.
     */
    override fun onResume() {
        super.onResume()
        appBypassViewModel.loadItems()
        contentRestrictionsViewModel.loadBlockingState()
        // refreshDomains is called from a coroutine scoped to the view, so it is cancelled if the
        // view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch { domainBypassViewModel.refreshDomains() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupContentRestrictions()
        observeBypassedApps()
        observeBypassedDomains()
        observeChildProfiles()
        observeVerificationResult()

        // Tied to viewLifecycleOwner, so the callback is removed with the view and system back
        // follows the same route as the on-screen back arrow.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            navigateBackToSettings()
        }
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    private fun setupWindowInsets() {
        // Only the bottom system-bar inset is applied, and top and side padding are forced to 0.
        // Returning insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val navBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, navBar.bottom)
            insets
        }
    }

    private fun setupClickListeners() {
        binding.ivBackButton.setOnClickListener {
            f_2.performHapticClick(it)
            navigateBackToSettings()
        }

        binding.btnDisableParentalControl.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().navigate(ParentalControlDashboardFragmentDirections.actionParentalControlDashboardFragmentToWhoUsingTheAppFragment(isLoginGate = false))
        }

        binding.clParentProfileRow.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().navigate(
                R.id.action_parentalControlDashboardFragment_to_parentVoiceEnrollmentFragment
            )
        }

        binding.btnAddAnotherChild.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().navigate(
                R.id.childProfileSetupFragment
            )
        }

        // This and the domain "edit" link open the same restriction screen as the
        // content-restrictions edit link.
        binding.tvAppBypassManage.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().navigate(
                R.id.action_parentalControlDashboardFragment_to_configureRestrictionFragment
            )
        }

        binding.tvDomainExceptionsEdit.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().navigate(
                R.id.action_parentalControlDashboardFragment_to_configureRestrictionFragment
            )
        }
    }

    // ── Content Restrictions ──────────────────────────────────────────────────

    private fun observeChildProfiles() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start,
            // so updates are received only while the screen is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                childProfileDao.getAllChildProfiles().collect { profiles ->
                    updateChildProfiles(profiles)
                }
            }
        }
    }

    private fun setupContentRestrictions() {
        contentRestrictionsViewModel.isAdultBlocked.observe(viewLifecycleOwner) { isBlocked ->
            updateStatusChip(binding.tvAdultContentStatus, isBlocked)
            // Both observers recompute the total from the current values of both LiveData, so the
            // count stays correct whichever one changes first.
            updateBlockedCount()
        }

        contentRestrictionsViewModel.isSocialBlocked.observe(viewLifecycleOwner) { isBlocked ->
            updateStatusChip(binding.tvSocialMediaStatus, isBlocked)
            updateBlockedCount()
        }

        binding.tvContentRestrictionsEdit.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().navigate(R.id.action_parentalControlDashboardFragment_to_configureRestrictionFragment)
        }
    }

    private fun updateBlockedCount() {
        // A value that has not been set yet (null) counts as not blocked. For example, adult true
        // and social null gives a count of "1".
        val adultBlocked = contentRestrictionsViewModel.isAdultBlocked.value == true
        val socialBlocked = contentRestrictionsViewModel.isSocialBlocked.value == true
        binding.tvBlockedCount.text = listOf(adultBlocked, socialBlocked).count { it }.toString()
    }

    private fun updateStatusChip(textView: TextView, isBlocked: Boolean) {
        val typedValue = TypedValue()
        if (isBlocked) {
            textView.text = "Blocked"
            textView.setBackgroundResource(R.drawable.bg_parental_dashboard_chip_blocked)
            // With resolveRefs set to true, a reference attribute is followed to its final value,
            // so typedValue.data can be passed straight to setTextColor.
            requireContext().theme.resolveAttribute(
                R.attr.parental_dashboard_blocked_status_text_color, typedValue, true
            )
        } else {
            textView.text = "Allowed"
            textView.setBackgroundResource(R.drawable.bg_parental_dashboard_chip_allowed)
            requireContext().theme.resolveAttribute(
                R.attr.parental_dashboard_allowed_status_text_color, typedValue, true
            )
        }
        textView.setTextColor(typedValue.data)
    }

    // ── Bypassed Apps ─────────────────────────────────────────────────────────

    /**
     * Falls back to the activity or the injected application context when the
     * fragment has no context of its own.
     */
    private fun safeContext(): Context = context ?: activity ?: applicationContext

    private fun observeBypassedApps() {
        appBypassViewModel.items.observe(viewLifecycleOwner) { packages ->
            viewLifecycleOwner.lifecycleScope.launch {
                // If the fragment is already detached when the list arrives, the update is
                // dropped.
                val packageManager = context?.packageManager ?: return@launch
                // Resolve app labels and icons off the main thread
                val apps = withContext(Dispatchers.IO) {
                    // PackageManager label and icon lookups run on Dispatchers.IO. Sorting
                    // lowercases with Locale.ROOT, so "zoom" and "Alpha" come out as Alpha, zoom
                    // regardless of device locale.
                    packages.map { packageName ->
                        val (appName, icon) = getAppInfo(packageManager, packageName)
                        BypassedAppUiModel(packageName, appName, icon)
                    }.sortedBy { it.appName.lowercase(Locale.ROOT) }
                }
                // The fragment can be detached while the IO work runs, and touching the binding or
                // requireContext after that would throw.
                if (!isAdded) return@launch
                updateBypassedAppsList(apps)
            }
        }
    }

    /**
     * Any lookup failure, such as a package that is no longer installed, yields the package name
     * as the label and a null icon. addBypassedAppView then substitutes a default drawable.
     */
    private fun getAppInfo(packageManager: PackageManager, packageName: String): Pair<String, Drawable?> {
        return try {
            val appInfo = packageManager.getApplicationInfo(packageName, 0)
            val appName = packageManager.getApplicationLabel(appInfo).toString()
            val appIcon = packageManager.getApplicationIcon(appInfo)
            Pair(appName, appIcon)
        } catch (_: Exception) {
            Pair(packageName, null)
        }
    }

    // ── Bypassed Domains ──────────────────────────────────────────────────────

    private fun observeBypassedDomains() {
        domainBypassViewModel.domains.observe(viewLifecycleOwner) { domainList ->
            updateBypassedDomainsList(domainList)
        }
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    private fun observeVerificationResult() {
        // This reads the dashboard's own back-stack entry, so the result must be written into this
        // entry's saved state to be seen here.
        val currentBackStackEntry = findNavController().currentBackStackEntry
        val savedStateHandle = currentBackStackEntry?.savedStateHandle

        savedStateHandle?.getLiveData<Boolean>("who_using_app_verified")
            ?.observe(viewLifecycleOwner) { verified ->
                if (verified == true) {
                    // The key is removed before acting, so a later observation of the same entry
                    // will not see true again and repeat the disable and navigation.
                    savedStateHandle.remove<Boolean>("who_using_app_verified")
                    SharedPreferenceManager.getInstance(requireContext()).setIsParentalControlEnabled(false)
                    findNavController().navigate(R.id.action_parentalControlDashboardFragment_to_voicePrintDashboardFragment)
                }
            }
    }

    /**
     * Pops back to an existing settings destination if possible. Otherwise it navigates to
     * settings and removes the current destination, so back from settings does not return to this
     * dashboard.
     */
    private fun navigateBackToSettings() {
        val navController = findNavController()

        // Try popping back to settings if it exists in the back stack
        val popped = navController.popBackStack(R.id.settingsFragment, false)
        if (!popped) {
            // Settings not in back stack — navigate to it, popping the current destination
            val currentDestId = navController.currentDestination?.id ?: -1
            navController.navigate(
                R.id.settingsFragment,
                null,
                NavOptions.Builder()
                    .setPopUpTo(currentDestId, inclusive = true)
                    .build()
            )
        }
    }

    // ── Child Profiles ────────────────────────────────────────────────────────

    private fun updateChildProfiles(profiles: List<ChildProfileEntity>) {
        // The count is set before the empty check, so zero profiles still shows "0".
        // removeAllViews also runs first, so rows from a previous emission are cleared even when
        // the new list is empty.
        binding.tvChildrenCount.text = profiles.size.toString()
        binding.llChildProfilesContainer.removeAllViews()

        if (profiles.isEmpty()) {
            binding.llChildProfilesContainer.visibility = View.GONE
            return
        }
        binding.llChildProfilesContainer.visibility = View.VISIBLE

        for (profile in profiles) {
            addChildProfileRow(profile)
        }
    }

    private fun addChildProfileRow(profile: ChildProfileEntity) {
        // safeContext is used because rows may be built from a Flow emission without relying on
        // requireContext.
        val inflater = LayoutInflater.from(safeContext())
        val rowBinding = ItemDashboardChildProfileRowBinding.inflate(
            inflater,
            binding.llChildProfilesContainer,
            false
        )
        val isEnrolled = profile.voiceEnrolled

        rowBinding.tvChildName.text = profile.name
        rowBinding.tvVoiceStatus.text = if (isEnrolled) "Voice enrolled" else "Voice not enrolled"

        // The same fallback drawable serves as placeholder and error image, so a failed avatar
        // load looks the same as one still loading.
        Glide.with(safeContext())
            .load(AvatarUrls.avatarUrl(profile.avatarIndex))
            .error(R.drawable.avatar_fallback)
            .placeholder(R.drawable.avatar_fallback)
            .circleCrop()
            .into(rowBinding.ivChildAvatar)

        rowBinding.ivVoiceTick.visibility = if (isEnrolled) View.VISIBLE else View.GONE

        // The router receives a numeric code, this fragment and the profile, and click handling is
        // delegated to it.
        rowBinding.root.setOnClickListener(ParentalControlClickRouter(3, this, profile))

        binding.llChildProfilesContainer.addView(rowBinding.root)
    }

    private fun updateBypassedDomainsList(domains: List<String>) {
        // The label is always updated, so an empty list shows "Bypassed Domains (0)" while the
        // container is hidden.
        binding.tvBypassedDomainsLabel.text = "Bypassed Domains (${domains.size})"
        binding.llBypassedDomainsContainer.removeAllViews()
        binding.llBypassedDomainsContainer.visibility = if (domains.isEmpty()) View.GONE else View.VISIBLE
        for (domain in domains) {
            addBypassedDomainView(domain)
        }
    }

    private fun addBypassedDomainView(domain: String) {
        val inflater = LayoutInflater.from(requireContext())
        val rowBinding = ItemParentalDashboardDomainExceptionBinding.inflate(
            inflater,
            binding.llBypassedDomainsContainer,
            false
        )

        rowBinding.tvDomainName.text = domain

        // The router gets the domain string itself, so removal works by domain value rather than
        // by row position.
        rowBinding.ivRemoveDomain.setOnClickListener(ParentalControlClickRouter(4, this, domain))
        binding.llBypassedDomainsContainer.addView(rowBinding.root)
    }

    private fun addBypassedAppView(app: BypassedAppUiModel) {
        val inflater = LayoutInflater.from(safeContext())
        val rowBinding = ItemConfigureRestrictionBypassedAppBinding.inflate(
            inflater,
            binding.llBypassedAppsContainer,
            false
        )

        rowBinding.tvAppBypassManage.text = app.appName
        // A null icon, from a failed lookup in getAppInfo, falls back to the bundled
        // app_and_services_icon drawable.
        rowBinding.ivAppIcon.setImageDrawable(
            app.icon ?: ContextCompat.getDrawable(requireContext(), R.drawable.app_and_services_icon)
        )
        // The whole UI model is passed so the handler can use its packageName for removal.
        rowBinding.btnRemoveBypassedApp.setOnClickListener(ParentalControlClickRouter(1, this, app))
        binding.llBypassedAppsContainer.addView(rowBinding.root)
    }

    // ── Dynamic UI Updates ────────────────────────────────────────────────────

    private fun updateBypassedAppsList(apps: List<BypassedAppUiModel>) {
        // All rows are rebuilt from the new sorted list, so the order on screen follows the sort
        // in observeBypassedApps.
        binding.tvAppsCount.text = apps.size.toString()
        binding.llBypassedAppsContainer.removeAllViews()
        binding.llBypassedAppsContainer.visibility = if (apps.isEmpty()) View.GONE else View.VISIBLE
        for (app in apps) {
            addBypassedAppView(app)
        }
    }

    /* ------------------------ ParentalControlClickRouter ------------------------ */
    companion object {
        /**
         * Removes the app by package name. The list on screen only changes when
         * appBypassViewModel.items emits again.
         */
        @JvmStatic
        fun onBypassedAppClick(f: ParentalControlDashboardFragment, app: BypassedAppUiModel, view: View) = with(f) {
            appBypassViewModel.removeItem(app.packageName)
        }

        @JvmStatic
        fun onChildProfileClick(f: ParentalControlDashboardFragment, profile: ChildProfileEntity, it: View) = with(f) {
            f_2.performHapticClick(it)
            val navController = findNavController()
            // The child's id, name and avatar index are written into the dashboard's own saved
            // state before navigating, so they are already in place while the setup screen is on
            // top. btnAddAnotherChild goes to the same destination without setting these keys.
            navController.currentBackStackEntry?.savedStateHandle?.set("arg_child_id", profile.id)
            navController.currentBackStackEntry?.savedStateHandle?.set("arg_child_name", profile.name)
            navController.currentBackStackEntry?.savedStateHandle?.set("arg_avatar_index", profile.avatarIndex)
            navController.navigate(
                R.id.childProfileSetupFragment
            )
        }

        @JvmStatic
        fun onNameClick(f: ParentalControlDashboardFragment, domain: String, view: View) = with(f) {
            domainBypassViewModel.deleteDomain(domain)
        }
    }
}
