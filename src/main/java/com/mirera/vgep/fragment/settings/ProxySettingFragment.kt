/*
 * Lists the VPN servers held by the activity's ServerViewModel, filters them by the search text,
 * and on a tap opens the proxy connection screen with a host, port and expiry. When the view model
 * reports a valid cache entry for the server, that entry is used directly. Otherwise a proxy is
 * requested off the main thread and cached with a one-hour expiry before navigating. The view
 * model's list state drives both the spinner and the list. The binding exists only between
 * onCreateView and onDestroyView, so every later callback reads it through a null check.
 */
package com.mirera.vgep.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ServerAdapter
import app.analytics.AnalyticsTracker
import app.billing.BillingProvider
import app.viewmodel.ServerViewModel
import com.bumptech.glide.f_2
import com.google.android.material.snackbar.Snackbar
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vgep.model.ObservableTunnel
import com.mirera.vgep.repository.RegisterAudioSuccess
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentProxySettingBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Share VPN as a proxy: lists the VPN servers, asks the chosen one to open a proxy
 * ([repository.ServerRepository.startProxy]) and shows its host and port on the proxy connection
 * screen until it expires. A proxy still valid is shown again without a new request.
 */
@AndroidEntryPoint
class ProxySettingFragment : Hilt_ProxySettingFragment(), ServerSelectionListener {
    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    @Inject
    lateinit var billingProvider: BillingProvider

    @Inject
    lateinit var logAnalytics: AnalyticsTracker

    /**
     * Scoped to the activity, so other fragments share this view model, and a loaded list and the
     * proxy cache outlive this screen.
     */
    private val serverViewModel: ServerViewModel by activityViewModels()
    /**
     * Nullable because the view dies before the fragment does: it is set in onCreateView and
     * cleared in onDestroyView.
     */
    private var binding: FragmentProxySettingBinding? = null
    /**
     * Holds the whole list from the last state; showServers filters this copy, so typing a query
     * makes no new request.
     */
    private var servers: List<ServerResponse> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProxySettingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bind = binding ?: return
        bind.ivProxySettingBack.setOnClickListener(ProxySettingClickListener(this, 0))
        bind.btnReloadServers.setOnClickListener(ProxySettingClickListener(this, 1))
        bind.searchView.setOnSearchClickListener(ProxySettingClickListener(this, 2))
        bind.searchView.setOnClickListener(ProxySettingClickListener(this, 3))
        // Both callbacks return false, which keeps SearchView's default handling; every keystroke
        // rebuilds the list through showServers.
        bind.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                showServers(newText.orEmpty())
                return false
            }
        })
        bind.rvProxyServers.layoutManager = LinearLayoutManager(requireContext())

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view stops and resumes with the latest state when it
            // starts again, so the list is not updated while the screen is hidden.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                serverViewModel.serverListStateView.collect { state ->
                    val list = (state as? RegisterAudioSuccess<*>)?.data as? List<*>
                    // Any state that is not a success whose data is a List counts as loading. That
                    // includes an error state and a success holding other data: the spinner shows
                    // and servers becomes empty.
                    binding?.proxyLoadingProgress?.visibility = if (list == null) View.VISIBLE else View.GONE
                    servers = list?.filterIsInstance<ServerResponse>().orEmpty()
                    // Reapplies the current query, so a refreshed list keeps the user's filter.
                    showServers(binding?.searchView?.query?.toString().orEmpty())
                }
            }
        }
        // Fetches only when no successful list is held yet; a list already loaded is reused.
        if (serverViewModel.serverListStateView.value !is RegisterAudioSuccess<*>) {
            serverViewModel.fetchServers()
        }
        logAnalytics.track("proxy_settings", mapOf("screen" to "displayed"), EventCategory.UI_INTERACTION)
    }

    private fun showServers(query: String) {
        val bind = binding ?: return
        // Matches a substring of the name, ignoring case; for example "ger" matches "Germany 2".
        // An empty query shows every server.
        val shown = if (query.isEmpty()) servers else servers.filter { it.name.contains(query, ignoreCase = true) }
        bind.rvProxyServers.adapter = ServerAdapter(shown, this, serverViewModel)
        // The empty text appears only when loading is over, so during loading the spinner shows
        // alone.
        bind.tvNoProxyServers.visibility =
            if (shown.isEmpty() && bind.proxyLoadingProgress.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun onServerSelected(position: Int, server: ServerResponse) {
        // A server without an id is keyed by its name's hash, so two such servers with the same
        // name share one cache entry.
        val cacheKey = server.id ?: server.name.hashCode().toString()
        if (serverViewModel.isServerCacheValid(cacheKey)) {
            // The !! relies on a valid cache entry meaning the key is present in serverCache.
            val cached = serverViewModel.serverCache[cacheKey]!!
            openConnection(server, cached.serverConfig.host, cached.serverConfig.port, cached.expiryTime)
            return
        }
        binding?.proxyLoadingProgress?.visibility = View.VISIBLE
        // Runs on the view's lifecycle scope, while the blocking execute call runs on the IO
        // dispatcher.
        viewLifecycleOwner.lifecycleScope.launch {
            val details = try {
                withContext(Dispatchers.IO) { serverRepository.startProxy(server.url).execute().body() }
            } catch (e: Exception) {
                f_2.logError(this@ProxySettingFragment, e)
                null
            }
            binding?.proxyLoadingProgress?.visibility = View.GONE
            if (details == null) {
                view?.let { Snackbar.make(it, getString(R.string.proxy_start_failed), Snackbar.LENGTH_SHORT).show() }
                return@launch
            }
            // The expiry counts from when the answer arrives. An answer at time t gives t +
            // 3,600,000 ms, which is both cached and passed on.
            val expiry = System.currentTimeMillis() + PROXY_LIFETIME_MS
            serverViewModel.cacheServerDetails(cacheKey, details, expiry)
            logAnalytics.track("proxy_started", mapOf("server_name" to server.name), EventCategory.UI_INTERACTION)
            openConnection(server, details.host, details.port, expiry)
        }
    }

    private fun openConnection(server: ServerResponse, host: String, port: Int, expiry: Long) {
        // The connection screen receives host, port, server id, name and expiry as navigation
        // arguments under these keys.
        findNavController().navigate(
            R.id.action_proxySettingsFragment_to_proxyConnectionFragment,
            bundleOf(
                "serverAddress" to host,
                "serverPort" to port,
                "serverId" to server.id,
                "serverName" to server.name,
                "cacheExpiryTime" to expiry,
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view from being held while the fragment stays
        // on the back stack.
        binding = null
    }

    /**
     * Left empty: this screen does not react to tunnel changes reported through
     * ServerSelectionListener.
     */
    override fun onSelectedTunnelChanged(oldTunnel: ObservableTunnel?, newTunnel: ObservableTunnel?) {
    }

    override fun onVPNConnectionStatusChanged(isConnected: Boolean) {
    }

    companion object {
        /** How long a proxy the server issued is shown and reused. */
        private const val PROXY_LIFETIME_MS = 60 * 60 * 1000L

        @JvmStatic
        fun onBackClick(fragment: ProxySettingFragment, view: View) {
            f_2.performHapticClick(view)
            fragment.findNavController().navigateUp()
        }

        @JvmStatic
        fun onReloadServersClick(fragment: ProxySettingFragment, view: View) {
            f_2.performHapticClick(view)
            // The spinner shows at once; the collector hides it when the reloaded list arrives as
            // a success.
            fragment.binding?.proxyLoadingProgress?.visibility = View.VISIBLE
            // Launched on the fragment's lifecycleScope, not the view's.
            fragment.lifecycleScope.launch { fragment.serverViewModel.reloadServers() }
        }

        @JvmStatic
        fun onSearchClick(fragment: ProxySettingFragment, view: View) {
            f_2.performHapticClick(view)
            fragment.binding?.tvProxySettingTitle?.visibility = View.GONE
        }

        @JvmStatic
        fun expandSearchView(fragment: ProxySettingFragment, view: View) {
            // Setting isIconified to false expands the SearchView into its text field.
            fragment.binding?.searchView?.isIconified = false
        }

        /** Pads the bottom of [list] by the navigation bar; WindowInsetsListener kind 1 runs it, and no screen sets that kind. */
        @JvmStatic
        fun applyBottomInsetPadding(list: RecyclerView, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Only the bottom padding is replaced, and the insets are returned unconsumed.
            list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            return insets
        }
    }
}
