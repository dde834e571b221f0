/*
 * Drives a six-tab server category selector. It wires click listeners on the category views and
 * marks the chosen tab as selected with a short scale animation. It writes the index into the
 * ServerViewModel and switches between the normal server list views and an advanced protection
 * layout. Binding, context and root view are read through provider lambdas on every call, so each
 * call sees their current values and mostly does nothing when they are null. Server lists come
 * from matching each server's type strings without regard to case, and tab switches and views are
 * reported to the analytics tracker.
 */
package com.mirera.vgep.fragment.vpn.category

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.viewmodel.ServerViewModel
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import app.analytics.AnalyticsTracker

import databinding.VpnCategoryBinding

/**
 * Holds no category index of its own; the current index lives in serverViewModel, and the views
 * come from the providers each time they are needed.
 */
class CategoryManager(
    private val bindingProvider: () -> VpnCategoryBinding?,
    private val serverViewModel: ServerViewModel,
    private val logAnalytics: AnalyticsTracker,
    private val serverListProvider: () -> List<ServerResponse>,
    private val contextProvider: () -> Context?,
    private val rootViewProvider: () -> View?,
    private val callback: Callback
) {
    /**
     * Lets the host react to selection changes: the search and empty-state hooks run only for
     * positions other than 5, and the advanced protection hooks run when tab 5 is chosen or
     * another tab is applied.
     */
    interface Callback {
        fun onApplyTabFilterAndSearch(query: String)
        fun onUpdateUiIfNoMatchingServers(query: String)
        fun getLatestSearchQuery(): String
        fun onAdvancedProtectionSelected()
        fun onAdvancedProtectionDeselected()
    }

    private fun getBinding(): VpnCategoryBinding? = bindingProvider()

    /**
     * Clears selection on the given view, on the view mapped from its id, and on that view's first
     * child; a view whose id is none of the six category ids only loses its own selection.
     */
    private fun resetCategoryToUnselected(view: View?) {
        view?.isSelected = false
        val iconView = when (view?.id) {
            R.id.category_global -> getBinding()?.n
            R.id.category_streaming -> getBinding()?.o
            R.id.category_gaming -> getBinding()?.m
            R.id.category_amnezia -> getBinding()?.l
            R.id.category_tor -> getBinding()?.p
            R.id.category_advanced_protection -> getBinding()?.k
            else -> null
        }
        iconView?.isSelected = false
        iconView?.getChildAt(0)?.isSelected = false
    }

    /**
     * Selects the label, the icon, and the icon's first child when the icon is a ViewGroup. It
     * then pulses the icon to 1.02 scale over 200 ms and back to 1.0 over 150 ms, about 350 ms in
     * total.
     */
    private fun setCategorySelected(labelView: View?, iconView: View?) {
        labelView?.isSelected = true
        iconView?.isSelected = true
        (iconView as? ViewGroup)?.getChildAt(0)?.isSelected = true

        iconView?.let {
            it.animate()
                ?.scaleX(1.02f)
                ?.scaleY(1.02f)
                ?.setDuration(200)
                ?.withEndAction {
                    it.animate()
                        ?.scaleX(1.0f)
                        ?.scaleY(1.0f)
                        ?.setDuration(150)
                        ?.start()
                }
                ?.start()
        }
    }

    /**
     * Tapping the container or the matching binding view runs selectCategory with the same index;
     * indexes outside 0 to 5 only get the container listener.
     */
    private fun setupCategoryClickListener(container: View?, index: Int) {
        val clickListener = View.OnClickListener { view ->
            f_2.performHapticClick(view)
            selectCategory(index)
        }
        container?.setOnClickListener(clickListener)
        // The card belonging to the category gets the same listener
        when (index) {
            0 -> getBinding()?.n?.setOnClickListener(clickListener)
            1 -> getBinding()?.o?.setOnClickListener(clickListener)
            2 -> getBinding()?.m?.setOnClickListener(clickListener)
            3 -> getBinding()?.l?.setOnClickListener(clickListener)
            4 -> getBinding()?.p?.setOnClickListener(clickListener)
            5 -> getBinding()?.k?.setOnClickListener(clickListener)
        }
    }

    /**
     * Each filter re-reads the full list from serverListProvider and keeps a server when any
     * non-null entry of its type list matches, ignoring case; a null type list never matches.
     */
    fun filterAmneziaServers(): List<ServerResponse> {
        return serverListProvider().filter { srv ->
            srv.type?.any { it?.equals("Amnezia", true) == true } ?: false
        }
    }

    /**
     * Accepts both "Gaming" and "Game", so a type list of [null, "game"] matches.
     */
    fun filterGamingServers(): List<ServerResponse> {
        return serverListProvider().filter { srv ->
            srv.type?.any { it?.equals("Gaming", true) == true || it?.equals("Game", true) == true } ?: false
        }
    }

    // Servers with an empty type list count as global; servers without a type list do not
    fun filterGlobalServers(): List<ServerResponse> {
        return serverListProvider().filter { srv ->
            val type = srv.type
            type != null && (type.isEmpty() || type.any { it?.equals("Global", true) == true })
        }
    }

    fun filterHysteriaServers(): List<ServerResponse> {
        return serverListProvider().filter { srv ->
            srv.type?.any { it?.equals("Hysteria", true) == true } ?: false
        }
    }

    fun filterSalamanderServers(): List<ServerResponse> {
        return serverListProvider().filter { srv ->
            srv.type?.any { it?.equals("Salamander", true) == true } ?: false
        }
    }

    /**
     * Both comparisons ignore case, so any casing of "sdwan" matches.
     */
    fun filterSdwanServers(): List<ServerResponse> {
        return serverListProvider().filter { srv ->
            srv.type?.any { it?.equals("SDWAN", true) == true || it?.equals("Sdwan", true) == true } ?: false
        }
    }

    /**
     * The contains check reaches further than the equality check: "LiveStream" matches through it.
     */
    fun filterStreamingServers(): List<ServerResponse> {
        return serverListProvider().filter { srv ->
            srv.type?.any { it?.equals("Streaming", true) == true || it?.contains("Stream", true) == true } ?: false
        }
    }

    /**
     * Matches "TOR" exactly or any entry containing "tor" in any case, so "Tor-Bridge" is
     * included.
     */
    fun filterTorServers(): List<ServerResponse> {
        return serverListProvider().filter { srv ->
            srv.type?.any { it?.equals("TOR", true) == true || it?.contains("Tor", true) == true } ?: false
        }
    }

    /**
     * Maps a tab index to its filter; any index outside 0 to 5, such as -1, falls back to the
     * global list.
     */
    fun getFilteredServersForTab(tabPosition: Int): List<ServerResponse> = when (tabPosition) {
        0 -> filterGlobalServers()
        1 -> filterStreamingServers()
        2 -> filterGamingServers()
        3 -> filterAmneziaServers()
        4 -> filterTorServers()
        5 -> filterHysteriaServers()
        else -> filterGlobalServers()
    }

    /**
     * Sends the same event name for every switch, with the tab as a button label; position 7, for
     * instance, is reported as "Unknown".
     */
    fun logAnalyticsOnServerCategorySwitch(position: Int) {
        val buttonName = when (position) {
            0 -> "Global"
            1 -> "Stream"
            2 -> "Game"
            3 -> "Amnezia"
            4 -> "Tor"
            5 -> "Hysteria"
            else -> "Unknown"
        }
        logAnalytics.track(
            "servers_tab_switched",
            mapOf("button" to buttonName),
            EventCategory.UI_INTERACTION
        )
    }

    /**
     * An unknown position sends nothing here, because the null event name skips the let block.
     */
    fun logAnalyticsOnServerTypeDisplayed(position: Int) {
        when (position) {
            0 -> "servers_global_viewed"
            1 -> "servers_stream_viewed"
            2 -> "servers_games_viewed"
            3 -> "servers_amnezia_viewed"
            4 -> "servers_tor_viewed"
            5 -> "servers_hysteria_viewed"
            else -> null
        }?.let { event ->
            logAnalytics.track(
                event,
                mapOf("screen" to "Displayed"),
                EventCategory.UI_INTERACTION
            )
        }
    }

    /**
     * When clearSearch is true and the selected category reads hysteria or salamander in any case,
     * the index is forced to 5 and the rest is skipped. Otherwise an index of 5 is reset to 0, so
     * with clearSearch false and index 5 the result is 0 whatever the protocol.
     */
    fun resetSpecialCategoriesToGlobal(clearSearch: Boolean) {
        val currentIndex = serverViewModel.categoryIndexView.value
        val currentProtocol = serverViewModel.selectedServerCategoryView.value?.lowercase()
        if (clearSearch && (currentProtocol == "hysteria" || currentProtocol == "salamander")) {
            f_2.logDebug(this, "Fragment opened while connected to $currentProtocol, switching to Advanced Protection")
            serverViewModel.setCategoryIndex(5)
            return
        }
        if (currentIndex == 5) {
            f_2.logDebug(this, "Fragment opened with special category (position $currentIndex), switching to Global")
            serverViewModel.setCategoryIndex(0)
        }
    }

    /**
     * Resets all six labels first so only one stays selected, then highlights the chosen pair and
     * sets the text of binding.y. A null context stops after the resets, skipping the index
     * update, view toggles and analytics. A position outside 0 to 5 still stores the index, takes
     * the non-5 branch and logs "Unknown".
     */
    fun selectCategory(position: Int) {
        getBinding()?.let { binding ->
            resetCategoryToUnselected(binding.e)
            resetCategoryToUnselected(binding.f)
            resetCategoryToUnselected(binding.d)
            resetCategoryToUnselected(binding.g)
            resetCategoryToUnselected(binding.b)
            resetCategoryToUnselected(binding.c)
            val ctx = contextProvider() ?: return@let
            when (position) {
                0 -> {
                    setCategorySelected(binding.e, binding.n)
                    binding.y.text = ctx.getString(R.string.server_category_global)
                }
                1 -> {
                    setCategorySelected(binding.f, binding.o)
                    binding.y.text = ctx.getString(R.string.server_category_streaming)
                }
                2 -> {
                    setCategorySelected(binding.d, binding.m)
                    binding.y.text = ctx.getString(R.string.server_category_gaming)
                }
                3 -> {
                    setCategorySelected(binding.c, binding.l)
                    binding.y.text = ctx.getString(R.string.server_category_amnezia)
                }
                4 -> {
                    setCategorySelected(binding.g, binding.p)
                    binding.y.text = ctx.getString(R.string.server_category_tor)
                }
                5 -> {
                    setCategorySelected(binding.b, binding.k)
                    binding.y.text = ctx.getString(R.string.server_category_advanced)
                }
            }
            serverViewModel.setCategoryIndex(position)
            // Position 5 hides eleven binding views, binding.y among them, and shows the advanced
            // protection layout, which is found by resource name at run time.
            if (position == 5) {
                binding.z.visibility = View.GONE
                binding.v.visibility = View.GONE
                binding.h.visibility = View.GONE
                binding.u.visibility = View.GONE
                binding.w.visibility = View.GONE
                binding.y.visibility = View.GONE
                binding.A.visibility = View.GONE
                binding.t.visibility = View.GONE
                binding.i.visibility = View.GONE
                binding.j.visibility = View.GONE
                binding.x.visibility = View.GONE
                val root = rootViewProvider()
                // getIdentifier returns 0 when no id by that name exists; then the layout is left
                // as it is and onAdvancedProtectionSelected is not called.
                val advContainerId = ctx.resources.getIdentifier("advanced_protection_layout_include", "id", ctx.packageName)
                if (advContainerId != 0) {
                    root?.findViewById<View>(advContainerId)?.visibility = View.VISIBLE
                    callback.onAdvancedProtectionSelected()
                }
            } else {
                // Runs on every non-5 selection, including the first one from
                // setupCategorySelector, not only when leaving tab 5.
                callback.onAdvancedProtectionDeselected()
                binding.z.visibility = View.VISIBLE
                binding.v.visibility = View.VISIBLE
                binding.h.visibility = View.VISIBLE
                binding.u.visibility = View.VISIBLE
                binding.y.visibility = View.VISIBLE
                binding.A.visibility = View.VISIBLE
                binding.t.visibility = View.VISIBLE
                // binding.i, binding.j and binding.x are set to GONE in both branches.
                binding.i.visibility = View.GONE
                binding.j.visibility = View.GONE
                binding.x.visibility = View.GONE
                val root = rootViewProvider()
                val advContainerId = ctx.resources.getIdentifier("advanced_protection_layout_include", "id", ctx.packageName)
                if (advContainerId != 0) {
                    root?.findViewById<View>(advContainerId)?.visibility = View.GONE
                }
                // An empty query shows binding.w; any text makes it INVISIBLE, which keeps its
                // space in the layout, unlike GONE.
                binding.w.visibility = if (binding.u.query.toString().isEmpty()) View.VISIBLE else View.INVISIBLE
                // Filtering uses the live query text from binding.u, while the empty-state check
                // takes its query from getLatestSearchQuery instead.
                callback.onApplyTabFilterAndSearch(binding.u.query.toString())
                callback.onUpdateUiIfNoMatchingServers(callback.getLatestSearchQuery())
            }
            // Logged for every call that gets this far, including those from setupCategorySelector
            // and the cancel button, not only taps.
            logAnalyticsOnServerCategorySwitch(position)
        }
    }

    /**
     * Looks the cancel view up in the root view; when the root or the view is missing, no listener
     * is set. A tap goes to index 0 through selectCategory, which also hides the advanced layout
     * again.
     */
    fun setupCancelButtons() {
        val cancelAdv = rootViewProvider()?.findViewById<TextView>(R.id.tv_cancel_adv)

        cancelAdv?.setOnClickListener { view ->
            f_2.performHapticClick(view)
            f_2.logDebug(this, "Advanced Protection cancel button clicked - switching to Global category")
            selectCategory(0)
        }
    }

    /**
     * Listeners are attached before the stored index is applied, and the first selectCategory call
     * both restores the highlight and logs a tab switch event.
     */
    fun setupCategorySelector() {
        getBinding()?.let { binding ->
            setupCategoryClickListener(binding.e, 0)
            setupCategoryClickListener(binding.f, 1)
            setupCategoryClickListener(binding.d, 2)
            setupCategoryClickListener(binding.c, 3)
            setupCategoryClickListener(binding.g, 4)
            setupCategoryClickListener(binding.b, 5)
            val initialPosition = serverViewModel.categoryIndexView.value
            selectCategory(initialPosition)
        }
    }
}
