/*
 * Filters the servers of the currently selected category tab by a case-insensitive name match and
 * passes each result to the owner through Callback. initializeSearch wires the SearchView so that
 * opening, typing and closing all run applyTabFilterAndSearch, while updateUiIfNoMatchingServers
 * decides whether the no-servers view is shown. The only state kept here is latestSearchQuery, the
 * last non-null text typed. The binding is fetched from its provider on every access, so these
 * methods do nothing to the views when no binding exists. For the same reason, initializeSearch
 * must be called after the binding is available, or no listener is attached.
 */
package com.mirera.vgep.fragment.vpn.search

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.SearchView
import app.analytics.AnalyticsTracker
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vgep.fragment.vpn.category.CategoryManager
import com.bumptech.glide.f_2
import crash.CrashReporter
import databinding.VpnCategoryBinding

import app.viewmodel.ServerViewModel
import java.util.concurrent.CancellationException

class ServerSearchManager(
    private val bindingProvider: () -> VpnCategoryBinding?,
    private val serverViewModel: ServerViewModel,
    private val logAnalytics: AnalyticsTracker,
    private val categoryManager: CategoryManager,
    private val callback: Callback,
) {

    /**
     * Implemented by the owner: onUpdateAdapter receives every filtered list, even an empty one,
     * and onExpandBottomSheet is requested whenever the search field is opened.
     */
    interface Callback {
        fun onUpdateAdapter(servers: List<ServerResponse>)
        fun onExpandBottomSheet()
    }

    /**
     * Overwritten by each non-null text change and reset only by clearSearchQuery.
     */
    private var latestSearchQuery: String = ""

    /**
     * Re-read on every access, so a null binding turns each binding-touching step into a no-op
     * instead of a crash.
     */
    private val binding: VpnCategoryBinding? get() = bindingProvider()

    /**
     * A null or empty query passes the tab's list through unchanged, while "fra" keeps a server
     * named "Frankfurt". This method only ever hides the no-servers view. Showing it is left to
     * updateUiIfNoMatchingServers.
     */
    fun applyTabFilterAndSearch(query: String?) {
        val currentTab = serverViewModel.categoryIndexView.value

        val baseList = categoryManager.getFilteredServersForTab(currentTab)
        f_2.logDebug(this, " applyTabFilterAndSearch CALLED")
        val finalList = if (!query.isNullOrEmpty()) {
            baseList.filter { it.name.contains(query, ignoreCase = true) }
        } else {
            f_2.logDebug(this, " applyTabFilterAndSearch empty query")
            baseList
        }
        if (finalList.isNotEmpty()) {
            binding?.noServersFoundView?.visibility = View.GONE
        }
        callback.onUpdateAdapter(finalList)
    }

    fun clearSearchQuery() {
        latestSearchQuery = ""
    }

    fun getLatestSearchQuery(): String = latestSearchQuery

    /**
     * The listeners capture the binding that exists at this call. Later bindings get no listeners
     * unless this is called again.
     */
    fun initializeSearch() {
        updateSearchEditTextColors()
        binding?.apply {
            searchView.setOnSearchClickListener { onSearchViewClick(this, this@ServerSearchManager, it) }
            // Clears the text without submitting and refilters with "" so the full tab list
            // returns. Returning false lets SearchView run its default close handling as well.
            searchView.setOnCloseListener {
                headerView.visibility = View.VISIBLE
                searchView.setQuery("", false)
                searchView.clearFocus()
                applyTabFilterAndSearch("")
                f_2.logDebug(this, " is confined: ${searchView.isIconified}")
                false
            }
            searchView.setOnClickListener { openSearch(this, this@ServerSearchManager, it) }

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    f_2.logDebug(this, " onQueryTextChange CALLED: $newText")
                    f_2.logDebug(this, " onQueryTextChange: $newText - ${newText?.isEmpty()}")

                    // The header stays hidden on tab index 3 even for empty text. INVISIBLE keeps
                    // its layout space, so the list does not jump.
                    if (newText.isNullOrEmpty() && serverViewModel.categoryIndexView.value != 3) {
                        headerView.visibility = View.VISIBLE
                    } else {
                        headerView.visibility = View.INVISIBLE
                    }

                    applyTabFilterAndSearch(newText)
                    // Null text still refilters, with all servers passing, but leaves
                    // latestSearchQuery and the no-servers view untouched.
                    if (newText != null) {
                        latestSearchQuery = newText
                        updateUiIfNoMatchingServers(searchQuery = newText)
                    }
                    return false
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    f_2.logDebug(this, " onQueryTextSubmit CALLED: $query")
                    // Submitting only records analytics, because every keystroke has already
                    // refiltered the list. Returning false keeps SearchView's default submit
                    // action.
                    query?.let {
                        logAnalytics.track(
                            "servers_dialog",
                            mapOf("searching" to query),
                            EventCategory.UI_INTERACTION
                        )
                    }
                    return false
                }
            })
        }
    }

    /**
     * Finds SearchView's inner text field by its platform id name. If the field is not found,
     * nothing changes. Night mode is read from the uiMode night bits, giving light text on dark
     * and dark text on light.
     */
    fun updateSearchEditTextColors() {
        try {
            binding?.searchView?.apply {
                val searchEditText =
                    findViewById<EditText>(context.resources.getIdentifier("android:id/search_src_text", null, null))
                searchEditText?.let { editText ->
                    val isDarkTheme = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    if (isDarkTheme) {
                        editText.setTextColor(Color.WHITE)
                        editText.setHintTextColor(Color.LTGRAY)
                    } else {
                        editText.setTextColor(Color.BLACK)
                        editText.setHintTextColor(Color.DKGRAY)
                    }
                    editText.setBackgroundResource(R.drawable.search_edit_text_background_drawable)
                }
            }
        } catch (e: CancellationException) {
            f_2.logError(this, e); throw e
        } catch (e: Exception) {
            f_2.logError(this, e)
            // Nested so that a failing crash reporter cannot throw out of this method.
            try { CrashReporter.getInstance().recordException(e) } catch (_: Exception) { }
        }
    }

    /**
     * Repeats the tab filter from applyTabFilterAndSearch to decide visibility. With no matches,
     * the view is shown only for a non-empty query. An empty query with no matches leaves the view
     * as it was.
     */
    fun updateUiIfNoMatchingServers(searchQuery: String) {
        val currentTab = serverViewModel.categoryIndexView.value
        val categoryServers = categoryManager.getFilteredServersForTab(currentTab)
        val searchLower = searchQuery.lowercase()
        val filteredList = categoryServers.filter { server ->
            server.name.lowercase().contains(searchLower, ignoreCase = true)
        }

        f_2.logDebug(this, " empty list filteredList: $filteredList - ${searchQuery}")
        if (filteredList.isNotEmpty()) {
            binding?.noServersFoundView?.visibility = View.GONE
        } else if (searchQuery.length > 0) {
            binding?.noServersFoundView?.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Setting isIconified to false expands the field before focus is requested.
         */
        private fun openSearch(binding: VpnCategoryBinding, manager: ServerSearchManager, view: View) {
            binding.searchView.isIconified = false
            manager.callback.onExpandBottomSheet()
            binding.searchView.requestFocus()
        }

        /**
         * Hides the header, expands the sheet, then refilters with whatever text the field still
         * holds.
         */
        private fun onSearchViewClick(binding: VpnCategoryBinding, manager: ServerSearchManager, view: View) {
            f_2.performHapticClick(view)
            binding.headerView.visibility = View.INVISIBLE
            manager.callback.onExpandBottomSheet()
            manager.applyTabFilterAndSearch(binding.searchView.query.toString())
        }
    }
}
