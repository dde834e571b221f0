/*
 * Drives the server list inside a VPN category screen. initializeObservers starts three collectors
 * on ServerViewModel flows, which deliver server-list results, selected-URL changes and VPN
 * status, and then starts either a cache restore or an initial load. Successful results pass
 * through handleServerResponse, which fills serverList, asks CategoryManager for the current tab's
 * servers and hands them to updateAdapter. updateAdapter builds a new ServerListAdapter whose
 * listener handles each tap: it offers an upsell for Pro servers, returns early when the same
 * server is picked again, switches servers while connected, or makes a plain selection through the
 * ViewModel. The binding, context, scope, lifecycle owner and fragment state come from provider
 * lambdas and are read at each use, and cleanup clears the adapter and lists when the view goes
 * away.
 */
package com.mirera.vgep.fragment.vpn.serverlist

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import app.adapters.ServerListAdapter
import com.mirera.vgep.fragment.vpn.serverlist.ServerListListener
import app.analytics.AnalyticsTracker
import databinding.VpnCategoryBinding
import app.viewmodel.ServerViewModel

import billing.SelectedServerStore

import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.fragment.vpn.category.CategoryManager
import com.mirera.vgep.repository.EmptyServerState
import com.mirera.vgep.repository.RegisterAudioError
import com.mirera.vgep.repository.RegisterAudioResult
import com.mirera.vgep.repository.RegisterAudioSuccess
import com.mirera.vpn.VpnUiState
import com.bumptech.glide.f_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import crash.CrashReporter

import java.util.concurrent.CancellationException

/**
 * Dependencies are lambdas so each call gets the current binding, context and lifecycle owner
 * rather than one captured at construction; bindingProvider and contextProvider can return null.
 */
class ServerListManager(
    private val bindingProvider: () -> VpnCategoryBinding?,
    private val serverViewModel: ServerViewModel,
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val logAnalytics: AnalyticsTracker,
    private val categoryManager: CategoryManager,
    private val lifecycleScopeProvider: () -> CoroutineScope,
    private val viewLifecycleOwnerProvider: () -> LifecycleOwner,
    private val contextProvider: () -> Context?,
    private val fragmentStateProvider: () -> FragmentState,
    private val callback: Callback
) {
    // Data class to represent fragment state
    data class FragmentState(
        val isAdded: Boolean,
        val isDetached: Boolean
    )
    /**
     * The adapter currently attached to the RecyclerView. Every updateAdapter run replaces it and
     * cleanup sets it to null, so it is null before the first build and after cleanup.
     */
    private var tunnelAdapter: ServerListAdapter? = null

    /**
     * Holds the last non-empty successful response; this class clears and refills it in place and
     * never reassigns it.
     */
    var serverList: MutableList<ServerResponse> = mutableListOf()
    /**
     * In this class it is only cleared, together with serverList, by cleanup.
     */
    var activeTabFilteredList: MutableList<ServerResponse> = mutableListOf()

    // Callbacks to the hosting UI
    interface Callback {
        // Read on each successful response; a non-empty value narrows the tab's servers by
        // case-insensitive name match.
        val searchQuery: String
        fun onShowServerLoadingProgress()
        fun onShowSnackbar(message: String)
        fun onDismissFragment()
        fun onNavigateToHomeScreen()
        fun onShowNetworkIssueDialog()
        fun onShowBigSaleOfferDialog()
        // Read once per tap, after the Pro gate, to choose between the reconnect branch and the
        // plain selection branch.
        fun onIsVpnActive(): Boolean
        fun onHideServerLoadingProgress()
        // Both VPN-state callbacks receive every VpnUiState collected from logTagStateView, in the
        // order declared here.
        fun onUpdateAdvancedProtectionButtonUIOnVpnState(vpnStatus: VpnUiState)
        fun onUpdateSecuritySwitchUIOnVpnState(vpnStatus: VpnUiState)
    }


    /**
     * Fetched fresh on each use because the binding can be gone after the view is destroyed; every
     * caller chains it with ?.
     */
    private fun getBinding() = bindingProvider()


    /**
     * Turns one collected result into UI. EmptyServerState shows progress, an error shows the
     * empty view and a snackbar, and a success replaces serverList and rebuilds the adapter.
     * Ordinary exceptions are logged and sent to CrashReporter so the collector keeps running,
     * while CancellationException is rethrown so stopping the lifecycle can still cancel
     * collection.
     */
    private fun handleServerResponse(result: RegisterAudioResult) {
        try {
            when (result) {
                EmptyServerState -> {
                    callback.onShowServerLoadingProgress()
                }

                is RegisterAudioError -> {
                    callback.onHideServerLoadingProgress()
                    getBinding()?.noServersView?.visibility = View.VISIBLE
                    // Uses a fixed English message when no context is available, for example after
                    // the fragment detaches.
                    callback.onShowSnackbar(
                        contextProvider()?.getString(R.string.error_loading_servers, result.exception.message)
                            ?: "Error loading servers"
                    )
                }

                is RegisterAudioSuccess<*> -> {
                    // The success payload carries a star-projected type, so the list is cast as a
                    // whole and its elements are not checked at this point.
                    @Suppress("UNCHECKED_CAST")
                    val servers = result.data as List<ServerResponse>

                    callback.onHideServerLoadingProgress()

                    // An empty list returns before serverList is touched, so the previously cached
                    // servers stay in place while the empty view is shown.
                    if (servers.isEmpty()) {
                        getBinding()?.noServersView?.visibility = View.VISIBLE
                        return
                    }

                    getBinding()?.noServersView?.visibility = View.INVISIBLE

                    // Errors from filtering or building the adapter are caught here, so one failed
                    // update is reported without reaching the outer handler.
                    try {
                        // Update local cache
                        serverList.clear()
                        // Refilled before filtering so CategoryManager and later callers see the
                        // new response.
                        serverList.addAll(servers)

                        // Get current selected tab
                        val selectedTab = serverViewModel.categoryIndexView.value

                        f_2.logDebug(servers, "ServerListManager current selected tab: $selectedTab")

                        // Update adapter
                        updateAdapter(categoryManager.getFilteredServersForTab(serverViewModel.categoryIndexView.value))

                        // Logs which server type is shown for the tab index read at this moment.
                        categoryManager.logAnalyticsOnServerTypeDisplayed(serverViewModel.categoryIndexView.value)


                        // Apply any active search
                        val searchQuery = callback.searchQuery
                        // With an active search a second adapter is built from the same tab list
                        // filtered by name. For example, the query "us" keeps "US East" and also
                        // "Australia", because matching ignores case and works on substrings.
                        if (searchQuery.isNotEmpty()) {
                            val filteredList = categoryManager.getFilteredServersForTab(serverViewModel.categoryIndexView.value)
                                .filter { it.name.contains(searchQuery, ignoreCase = true) }
                            updateAdapter(filteredList)
                        }
                    } catch (e: CancellationException) {
                        // Rethrown here because the generic catch below would otherwise swallow
                        // cancellation of the collecting coroutine.
                        f_2.logError(servers, e)
                        throw e
                    } catch (e: Exception) {
                        f_2.logError(servers, e)
                        // Errors raised by the crash reporter are ignored, so reporting cannot
                        // itself throw out of the handler.
                        try {
                            CrashReporter.getInstance().recordException(e)
                        } catch (_: Exception) {
                        }
                    }
                }

            }
        } catch (e: CancellationException) {
            f_2.logError(this@ServerListManager, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(this@ServerListManager, e)
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (_: Exception) {
            }
        }

    }


    /**
     * Call this when the view is destroyed. Clearing the RecyclerView's adapter and layout manager
     * drops its references to the adapter and the listener, which captures this manager.
     */
    fun cleanup() {
        // Detach the adapter and layout manager from the server list
        getBinding()?.let { b ->
            b.serverRecyclerView?.let { recyclerView ->
                recyclerView.adapter = null
                recyclerView.layoutManager = null
            }
        }
        tunnelAdapter = null
        serverList.clear()
        activeTabFilteredList.clear()
    }


    /**
     * Each collector runs inside repeatOnLifecycle(STARTED): it is cancelled when the view stops
     * and restarts when the view starts again. Call this once per view, because every call
     * launches three more collectors and another load.
     */
    fun initializeObservers() {

        // Observe UI state changes with lifecycle awareness
        lifecycleScopeProvider().launch {
            viewLifecycleOwnerProvider().repeatOnLifecycle(Lifecycle.State.STARTED) {
                serverViewModel.serverListStateView.collect { state ->
                    val result = state as? RegisterAudioResult ?: return@collect
                    f_2.logDebug(this@repeatOnLifecycle, "Server response collected with result: $result")
                    handleServerResponse(result)
                }
            }
        }


        // Observe selected server URL changes
        lifecycleScopeProvider().launch {
            viewLifecycleOwnerProvider().repeatOnLifecycle(Lifecycle.State.STARTED) {
                serverViewModel.selectedServerUrlView.collect { url: String? ->
                    
                    f_2.logDebug(this@repeatOnLifecycle, "Selected server URL changed: $url")
                    // Rebinds every row of the existing adapter on each URL change. If no adapter
                    // has been built yet, the change is ignored here.
                    tunnelAdapter?.notifyDataSetChanged()

                }
            }
        }

        lifecycleScopeProvider().launch {
            viewLifecycleOwnerProvider().repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Emissions that are not VpnUiState are skipped.
                serverViewModel.logTagStateView.collect { state ->
                    val vpnStatus = state as? VpnUiState ?: return@collect
                    // Update UI when VPN status changes
                    callback.onUpdateAdvancedProtectionButtonUIOnVpnState(vpnStatus)
                    callback.onUpdateSecuritySwitchUIOnVpnState(vpnStatus)
                }
            }
        }

        // Initialize server flow: choose cache-restore or network load depending on internet and cache
        if (f_2.hasInternetConnection(contextProvider() ?: Application.getInstance())) {

                if (sharedPreferenceManager.getCachedServerList().isNotEmpty()){
                    serverViewModel.restoreServerList()
                }else{
                    serverViewModel.launchInitialLoad()
                }
        }else{
            // Progress is hidden first because no network load starts on this path; the empty view
            // appears only when the cache is also empty.
            callback.onHideServerLoadingProgress()
            serverViewModel.restoreServerList()
            if (sharedPreferenceManager.getCachedServerList().isEmpty()) {
                getBinding()?.noServersView?.visibility = View.VISIBLE
            }

        }
    }

    fun getTunnelAdapter(): ServerListAdapter? {
        return tunnelAdapter
    }

    /**
     * Builds a new adapter for the given list on every call instead of updating the old one, then
     * attaches it with a new vertical LinearLayoutManager. Fragment state is checked before the
     * launch and again inside the coroutine, since the fragment can be removed or detached in
     * between.
     */
    fun updateAdapter(serverList: List<ServerResponse>) {
        val fragmentState = fragmentStateProvider()
        if (!fragmentState.isAdded || fragmentState.isDetached) {
            return
        }
        
        lifecycleScopeProvider().launch {
            // Double-check state after coroutine launch
            val currentState = fragmentStateProvider()
            if (!currentState.isAdded || currentState.isDetached) {
                return@launch
            }
            
            val isSubscriptionActive = sharedPreferenceManager.isSubscriptionActive
            // Captured when the adapter is built, so a later change in subscription status shows
            // up only after another updateAdapter call.
            val canShowServer = isSubscriptionActive

            val adapter = ServerListAdapter(
                serverList,
                object : ServerListListener {
                    // Checks run in a fixed order: connectivity, then analytics, then the Pro
                    // gate, then progress. With no connection or a gated Pro server, the listener
                    // returns before any selection state changes.
                    override fun onServerSelected(position: Int, serverResponse: ServerResponse) {
                        val context = contextProvider()
                        if (!f_2.hasInternetConnection(context ?: Application.getInstance())) {
                            f_2.logDebug(this, " CALL NETWORK DIALOG")
                            callback.onHideServerLoadingProgress()
                            callback.onShowNetworkIssueDialog()
                            return
                        }

                        // Log analytics
                        val bundle = Bundle()
                        bundle.putString("button", serverResponse.name)
                        // Only a subsLevel exactly equal to "Pro" is tagged pro; any other value,
                        // including "pro" in lower case, is tagged free.
                        bundle.putString(
                            "server_select_tag",
                            if (serverResponse.subsLevel == "Pro") "pro" else "free"
                        )
                        logAnalytics.track("server_selected", bundle, EventCategory.UI_INTERACTION)

                        // Check subscription for premium servers
                        if (serverResponse.subsLevel == "Pro" && !SharedPreferenceManager.getInstance(contextProvider()!!).isSubscriptionActive) {
                            // Reached only for a Pro server while the shared
                            // SharedPreferenceManager instance reports no active subscription; the
                            // sale dialog opens and the list stays open.
                            val bsBundle = Bundle()
                            bsBundle.putString("screen", "displayed")
                            logAnalytics.track("big_sale_dialog", bsBundle, EventCategory.UI_INTERACTION)
                            callback.onShowBigSaleOfferDialog()
                            return
                        }


                        callback.onShowServerLoadingProgress()

                        val newSelectedServerUrl = serverResponse.url
                        f_2.logDebug(this, "onServerSelected: $newSelectedServerUrl")

                        // Read after progress is shown; true takes the reconnect branch and false
                        // takes the plain selection branch.
                        val isVpnConnectedToVpn = callback.onIsVpnActive()

                        val bundle2 = Bundle()
                        bundle2.putString("server_name", serverResponse.name)
                        bundle2.putString(
                            "server_select_tag",
                            if (serverResponse.subsLevel == "Pro") "pro" else "free"
                        )
                        logAnalytics.track(
                            "servers_dialog",
                            bundle2,
                            EventCategory.UI_INTERACTION
                        )

                        if (isVpnConnectedToVpn) {
                            // Check both the server URL and the category against the current selection
                            val currentUrl = serverViewModel.selectedServerUrlView.value
                            // Converts the tab index into the category label stored with the
                            // selection: 0 Global, 1 Stream, 2 Games, 3 Amnezia, 4 Tor, 5
                            // Hysteria. Any other index, such as -1 or 6, maps to Global.
                            val currentCategoryFlags = when (serverViewModel.categoryIndexView.value) {

                                0 -> "Global"
                                1 -> "Stream"
                                2 -> "Games"
                                3 -> "Amnezia"
                                4 -> "Tor"
                                5 -> "Hysteria"
                                else -> "Global"
                            }
                            // The persisted category is compared together with the URL to detect a
                            // repeat pick.
                            val currentCategory = sharedPreferenceManager.selectedServerCategory

                            // Both URL and category are the same - truly no change
                            if (newSelectedServerUrl == currentUrl && currentCategoryFlags == currentCategory) {
                                // A tap counts as a repeat only when both URL and category match.
                                // The same URL picked again on tab 1 compares "Stream" with a
                                // stored "Global" and goes on to switch servers.
                                val bundle3 = Bundle()
                                bundle3.putString("server_name", serverResponse.name)
                                bundle3.putString("action", "same_server_selected")
                                bundle3.putString(
                                    "server_select_tag",
                                    if (serverResponse.subsLevel == "Pro") "pro" else "free"
                                )
                                logAnalytics.track(
                                    "servers_dialog",
                                    bundle3,
                                    EventCategory.UI_INTERACTION
                                )

                                callback.onHideServerLoadingProgress()
                                callback.onShowSnackbar(
                                    contextProvider()?.getString(R.string.already_connected_to_server, serverResponse.name)
                                        ?: "Already connected to ${serverResponse.name}"
                                )
                                // The same-server branch closes the list and navigates home
                                // itself, because it returns before the shared navigation at the
                                // end.
                                callback.onDismissFragment()
                                callback.onNavigateToHomeScreen()
                                return
                            }

                            val serverId = serverResponse.id
                            val serverFlag = serverResponse.flag
                            val serverName = serverResponse.name
                            val serverUrl = serverResponse.url
                            val category = currentCategoryFlags

                            val debugStr = buildString {
                                append("setSelectedServerDetails: ")
                                append(serverId)
                                append(" ")
                                append(serverFlag)
                                append(", ")
                                append(serverName)
                                append(", ")
                                append(serverUrl)
                                append(", ")
                                append(category)
                            }
                            f_2.logDebug(serverViewModel, debugStr)

                            // Update in-memory store
                            SelectedServerStore.selectedServerId = serverId
                            // In the connected branch the selection is written directly into
                            // SelectedServerStore; the disconnected branch uses
                            // serverViewModel.applySelectedServer instead.
                            SelectedServerStore.selectedServerName = serverName
                            SelectedServerStore.selectedServerUrl = serverUrl
                            SelectedServerStore.selectedServerFlag = serverFlag
                            SelectedServerStore.selectedServerCategory = category


                            // Keep the stored session time and bandwidth across the reconnect
                            sharedPreferenceManager.shouldResetStoredSessionTime = false
                            sharedPreferenceManager.shouldResetBandwidth = false

                            // Appends the current tunnel's total received and sent bytes as one
                            // pair to the saved history before the switch. Totals of 1500 received
                            // and 300 sent append (1500, 300), and with no backend or no current
                            // tunnel (0, 0) is appended.
                            val existingHistory = sharedPreferenceManager.getBandwidthHistory()
                            val historyManager = Application.getInstance().tunnelBackend
                            val latestValues = historyManager?.currentTunnel?.let { historyManager.getStatistics(it) }
                            val newitem = Pair(latestValues?.totalRxBytes ?: 0L, latestValues?.totalTxBytes ?: 0L)
                            existingHistory.add(newitem)
                            sharedPreferenceManager.saveBandwidthHistory(existingHistory)
                            f_2.logDebug(this, "Restarting VPN connection with bandwidth history updated: $existingHistory")

                            // Restart VPN
                            callback.onHideServerLoadingProgress()
                            // In this branch the switch reaches the ViewModel only through
                            // setLoading(true), after progress is hidden.
                            serverViewModel.setLoading(true)

                        } else {
                            // The same repeat-pick check as the connected branch, logged with a
                            // different action name so analytics can tell the two cases apart.
                            val currentUrl = serverViewModel.selectedServerUrlView.value
                            val currentCategoryFlags = when (serverViewModel.categoryIndexView.value) {

                                0 -> "Global"
                                1 -> "Stream"
                                2 -> "Games"
                                3 -> "Amnezia"
                                4 -> "Tor"
                                5 -> "Hysteria"
                                else -> "Global"
                            }
                            val currentCategory = sharedPreferenceManager.selectedServerCategory


                            if (newSelectedServerUrl == currentUrl && currentCategoryFlags == currentCategory) {
                                val bundle3 = Bundle()
                                bundle3.putString("server_name", serverResponse.name)
                                bundle3.putString("action", "same_server_already_selected")
                                bundle3.putString(
                                    "server_select_tag",
                                    if (serverResponse.subsLevel == "Pro") "pro" else "free"
                                )
                                logAnalytics.track(
                                    "servers_dialog",
                                    bundle3,
                                    EventCategory.UI_INTERACTION
                                )

                                callback.onHideServerLoadingProgress()
                                callback.onShowSnackbar(
                                    contextProvider()?.getString(R.string.server_already_selected, serverResponse.name)
                                        ?: "Server already selected: ${serverResponse.name}"
                                )

                                callback.onDismissFragment()
                                callback.onNavigateToHomeScreen()
                                return
                            }

                            // Update server details using ViewModel
                            serverViewModel.applySelectedServer(
                                id = serverResponse.id,
                                flag = serverResponse.flag,
                                name = serverResponse.name,
                                url = serverResponse.url,
                                category = currentCategoryFlags
                            )
                            // Progress is hidden once the ViewModel has taken the new selection;
                            // navigation then follows below.
                            callback.onHideServerLoadingProgress()

                        }

                        // Common navigation logic for both cases
                        callback.onDismissFragment()
                        // Both successful branches close the list and go home here. The no-network
                        // and Pro-gate returns leave the list open.
                        callback.onNavigateToHomeScreen()


                    }
                },
                canShowServer,
                sharedPreferenceManager
            )
            // Stored before it is attached so getTunnelAdapter and the selected-URL collector use
            // the newest adapter.
            tunnelAdapter = adapter
            getBinding()?.serverRecyclerView?.let { recyclerView ->
                recyclerView.adapter = tunnelAdapter
                // Without a context the adapter is still attached, but the RecyclerView keeps
                // whatever layout manager it already had.
                contextProvider()?.let { ctx ->
                    val layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
                    recyclerView.layoutManager = layoutManager
                }
            }
            // Notifies the newly attached adapter so it binds its full list straight away.
            tunnelAdapter?.notifyDataSetChanged()
        }
    }





}
