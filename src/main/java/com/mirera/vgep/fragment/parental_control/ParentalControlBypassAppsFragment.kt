package com.mirera.vgep.fragment.parental_control

import app.adapters.AppInfo
import app.adapters.BypassAppAdapter
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentParentalControlBypassAppsBinding
import kotlinx.coroutines.launch
import crash.CrashReporter
import app.viewmodel.AppBypassViewModel
import java.util.concurrent.CancellationException

/**
 * Fragment that displays a list of installed apps, allowing the user
 * to select which ones should bypass all active app-blocking or restrictions.
 * Injected with Hilt for DI.
 */
@AndroidEntryPoint
class ParentalControlBypassAppsFragment : Hilt_ParentalControlBypassAppsFragment() {

    private lateinit var binding: FragmentParentalControlBypassAppsBinding
    private var currentQuery: String = ""
    private var fullAppList: List<AppInfo> = emptyList()
    private var isLoadingApps = false

    // State management delegated to ViewModel
    private val viewModel: AppBypassViewModel by viewModels()

    private lateinit var adapter: BypassAppAdapter

    /**
     * Inflates the fragment layout and passes it to ViewBinding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment's container attaches the view itself.
        val view = layoutInflater.inflate(R.layout.fragment_parental_control_bypass_apps, container, false)

        binding = FragmentParentalControlBypassAppsBinding.bind(view)

        setupWindowInsets()
        return binding.root
    }

    /**
     * Performs post-inflation UI setup: RecyclerView,
     * search functionality, listeners, and ViewModel observation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupSearch()
        setupListeners()
        observeViewModel()
    }
    /**
     * Collects the loading state, the app list and app list errors from the ViewModel.
     */
    private fun observeViewModel() {
        // Observe loading state
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.collect { isLoading ->
                isLoadingApps = isLoading
                // The adapter's current list is the last filtered list, so a loading change
                // redraws the empty/list state without filtering again. This relies on
                // setupRecyclerView running before observeViewModel.
                updateContentState(adapter.currentList)
            }
        }

        // Observe app list updates
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.apps.collect { appList ->
                fullAppList = appList
                
                // Show the number of bypassed apps
                val bypassedCount = appList.count { it.isBypassed }
                // Counts bypassed apps in the full list, not the filtered one.
                binding.tvBypassedAppsCount.text = bypassedCount.toString()
                   
                // Reapplies the current query, so an active search survives list updates.
                applyFilter()
            }
        }

        // Observe app list loading errors
        viewLifecycleOwner.lifecycleScope.launch {
            // Every event on this flow is treated as a load failure. Loading is cleared before
            // applyFilter so the empty state shows instead of the spinner.
            viewModel.eventFlow.collect { event ->
                 isLoadingApps = false
                 fullAppList = emptyList()
                 applyFilter()
                 Snackbar.make(binding.root, getString(R.string.error_getting_app_list), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resolves a theme attribute color value into a resolved int color.
     */
    private fun resolveThemeColor(attr: Int, fallback: Int): Int {
        val typedValue = TypedValue()
        // If the theme lacks the attribute, the caller's current color is kept.
        if (!requireContext().theme.resolveAttribute(attr, typedValue, true)) return fallback
        // A non-zero resourceId means the attribute points to a color resource. Otherwise data
        // holds the literal color value.
        return if (typedValue.resourceId != 0) {
            ContextCompat.getColor(requireContext(), typedValue.resourceId)
        } else {
            typedValue.data
        }
    }

    /**
     * Binds top buttons (back & save) click listeners; both navigate up.
     */
    private fun setupListeners() {
        binding.apply {
            ivBackButton.setOnClickListener { findNavController().navigateUp() }
            btnSaveExceptions.setOnClickListener { findNavController().navigateUp() }
        }
    }

    /**
     * Initializes the RecyclerView for bypass apps.
     */
    private fun setupRecyclerView() {
        // The per-item callback is a no-op here.
        adapter = BypassAppAdapter(viewModel) { _, _ -> }
        binding.recyclerViewBypassApps.apply {
            adapter = this@ParentalControlBypassAppsFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            // The RecyclerView's size does not depend on its contents. Up to 20 off-screen item
            // views are kept for reuse.
            setHasFixedSize(true)
            setItemViewCacheSize(20)
        }
    }

    /**
     * Configures real-time search behavior and placeholder visibility toggling.
     */
    private fun setupSearch() {
        binding.apply {
            // Click on the search view opens / focuses
            svBypassSearch.setOnClickListener {
                svBypassSearch.isIconified = false
                svBypassSearch.requestFocus()
                tvSearchAppsPlaceholder.visibility = View.INVISIBLE
            }

            // clear the built-in hint, the placeholder view is shown instead
            svBypassSearch.queryHint = ""

            // manage placeholder visibility on search field focus changes
            svBypassSearch.setOnQueryTextFocusChangeListener { _, hasFocus ->
                tvSearchAppsPlaceholder.visibility = if (!hasFocus && currentQuery.isBlank()) View.VISIBLE else View.INVISIBLE
            }

            // implement SearchView text change listener (real-time search)
            svBypassSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit handling to the SearchView.
                override fun onQueryTextSubmit(query: String?): Boolean = false
                override fun onQueryTextChange(newText: String?): Boolean {
                    currentQuery = newText.orEmpty()
                    // The placeholder shows only when the query is blank and the field is
                    // unfocused, matching the focus listener.
                    tvSearchAppsPlaceholder.visibility =
                        if (currentQuery.isBlank() && !svBypassSearch.hasFocus()) View.VISIBLE else View.INVISIBLE
                    applyFilter()
                    return true
                }
            })
            // The query starts empty, so the placeholder is visible at first.
            tvSearchAppsPlaceholder.visibility = View.VISIBLE
            applySearchViewStyling()
        }
    }

    /**
     * Sets the SearchView's text and hint colors from theme attributes.
     */
    private fun applySearchViewStyling() {
        try {
            // Looks up the platform's internal text field of the SearchView. If no such view is
            // found, the styling is skipped.
            val searchTextViewId = binding.svBypassSearch.context.resources
                .getIdentifier("android:id/search_src_text", null, null)
            binding.svBypassSearch.findViewById<EditText?>(searchTextViewId)?.apply {
                setTextColor(
                    resolveThemeColor(
                        com.google.android.material.R.attr.colorOnBackground,
                        currentTextColor
                    )
                )
                setHintTextColor(
                    resolveThemeColor(
                        R.attr.bottom_nav_elements_color,
                        currentHintTextColor
                    )
                )
            }
        } catch (e: CancellationException) {
            f_2.logError(this, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(this, e)
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Filters the app list by app name or package name using the current search query.
     */
    private fun applyFilter() {
        // A blank or whitespace-only query shows everything. Otherwise the query is trimmed and
        // compared in lowercase against the name or the package, so " Map " matches "Maps".
        val filteredList = if (currentQuery.isBlank()) fullAppList
        else {
            fullAppList.filter {
                it.appName.lowercase().contains(currentQuery.trim().lowercase(), false)
                        ||
                        it.packageName.lowercase().contains(currentQuery.trim().lowercase(), false)
            }
        }
        adapter.submitList(filteredList)
        updateContentState(filteredList)
    }

    private fun setupWindowInsets() {
        // Pad the bottom of the root by the system bars inset
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            // Sets left, top and right padding to zero. The insets are returned unconsumed so
            // child views still receive them.
            v.setPadding(0, 0, 0, insets.bottom)
            windowInsets
        }
    }

    /**
     * Handles visibility of loading progress spinner, empty placeholders, and list display.
     */
    private fun updateContentState(currentList: List<AppInfo>) {
        if (isLoadingApps) {
            // While loading, the list and the empty state are both hidden, whatever the list
            // holds.
            binding.loadingProgressLayoutApps.visibility = View.VISIBLE
            binding.recyclerViewBypassApps.visibility = View.GONE
            binding.clEmptyAppsState.visibility = View.GONE
        } else {
            val isListEmpty = currentList.isEmpty()
            binding.loadingProgressLayoutApps.visibility = View.GONE
            binding.recyclerViewBypassApps.visibility = if (isListEmpty) View.GONE else View.VISIBLE
            binding.clEmptyAppsState.visibility = if (isListEmpty) View.VISIBLE else View.GONE

            if (isListEmpty) {
                // The "no search results" text appears only when a query is typed and the full
                // list has apps. An empty source list always shows "no apps found".
                val isSearching = !currentQuery.isBlank() && fullAppList.isNotEmpty()
                binding.tvEmptyAppsTitle.text = if (isSearching) getString(R.string.no_search_results_title) else getString(R.string.no_apps_found_title)
                binding.tvEmptyAppsDescription.text = if (isSearching) getString(R.string.no_search_results_desc) else getString(R.string.no_apps_found_desc)
            }
        }
    }
}
