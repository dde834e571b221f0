/*
 * Shows a developer screen of session statistics grouped by type (app, home and VPN), plus four
 * connection counters. Once the view is created, the text views are looked up by id, and then
 * several flows from SessionDashboardViewModel are collected while the view is at least STARTED.
 * Each emission overwrites the matching labels. The session detail flow fills the grouped fields
 * through updateUI, while each counter flow writes its own label directly.
 */
package com.mirera.vgep.fragment.dev.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.session.SessionDashboardViewModel
import com.mirera.domain.model.SessionStatsByType
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DevModeSessionsStatsFragment : Hilt_DevModeSessionsStatsFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so its flows and state survive
     * configuration changes while the fragment itself is kept.
     */
    private val viewModel: SessionDashboardViewModel by viewModels()

    /**
     * These lateinit fields are set only in initViews. Any collector that wrote to them before
     * then would throw UninitializedPropertyAccessException. When the view is recreated, they are
     * reassigned to the new views.
     */
    private lateinit var tvAppSessionCount: TextView
    private lateinit var tvAppSessionDuration: TextView
    private lateinit var tvAppSessionAvgDuration: TextView
    private lateinit var tvHomeSessionCount: TextView
    private lateinit var tvHomeSessionDuration: TextView
    private lateinit var tvHomeSessionAvgDuration: TextView
    private lateinit var tvVpnSessionAvgDuration: TextView
    private lateinit var tvVpnSessionDuration: TextView
    private lateinit var tvVpnSessionCount: TextView
    private lateinit var tvVpnDataUp: TextView
    private lateinit var tvVpnDataDown: TextView
    private lateinit var tvGlobalConnections: TextView
    private lateinit var tvStreamConnections: TextView
    private lateinit var tvGameConnections: TextView
    private lateinit var tvTorConnections: TextView

    /**
     * findViewById returns null when the id is absent from the inflated layout. The !! turns that
     * into an immediate NullPointerException during view creation instead of a later failure.
     */
    private fun initViews(view: View) {
        tvAppSessionCount = view.findViewById(R.id.tvAppSessionCount)!!
        tvAppSessionDuration = view.findViewById(R.id.tvAppSessionDuration)!!
        tvAppSessionAvgDuration = view.findViewById(R.id.tvAppSessionAvgDuration)!!

        tvHomeSessionCount = view.findViewById(R.id.tvHomeSessionCount)!!
        tvHomeSessionDuration = view.findViewById(R.id.tvHomeSessionDuration)!!
        tvHomeSessionAvgDuration = view.findViewById(R.id.tvHomeSessionAvgDuration)!!

        tvVpnSessionCount = view.findViewById(R.id.tvVpnSessionCount)!!
        tvVpnSessionDuration = view.findViewById(R.id.tvVpnSessionDuration)!!
        tvVpnSessionAvgDuration = view.findViewById(R.id.tvVpnSessionAvgDuration)!!
        tvVpnDataUp = view.findViewById(R.id.tvVpnDataUp)!!
        tvVpnDataDown = view.findViewById(R.id.tvVpnDataDown)!!

        tvGlobalConnections = view.findViewById(R.id.tvGlobalConnections)!!
        tvStreamConnections = view.findViewById(R.id.tvStreamConnections)!!
        tvGameConnections = view.findViewById(R.id.tvGameConnections)!!
        tvTorConnections = view.findViewById(R.id.tvTorConnections)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dev_mode_sessions_stats, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Views must be bound before collection starts, because the collectors write straight into
        // the lateinit fields.
        initViews(view)
        observeData()
    }

    private fun observeData() {
        // Collection is tied to the view lifecycle, not the fragment's, so it ends when the view
        // is destroyed and never touches views from a previous inflation.
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the view drops below STARTED and launched again when it
            // returns. Each flow is therefore collected anew every time the screen becomes
            // visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow is collected in its own coroutine while the view is started
                launch {
                    // A null detail is skipped, so the grouped fields keep whatever text they last
                    // showed, or the layout's own text before the first non-null value.
                    viewModel.sessionDetail.collect { detail ->
                        detail?.let { updateUI(it) }
                    }
                }

                // Each counter flow drives exactly one label, and no label is written by more than
                // one collector.
                launch {
                    viewModel.activeCount.collect { count ->
                        tvGlobalConnections.text = "Global Connections: $count"
                    }
                }
                launch {
                    viewModel.recentCount.collect { count ->
                        tvStreamConnections.text = "Stream Connections: $count"
                    }
                }
                launch {
                    viewModel.statsCount.collect { count ->
                        tvGameConnections.text = "Game Connections: $count"
                    }
                }
                launch {
                    viewModel.typeCount.collect { count ->
                        tvTorConnections.text = "Tor Connections: $count"
                    }
                }
            }
        }
    }

    /**
     * All eleven grouped fields are rewritten together from one SessionStatsByType. Durations go
     * through the view model instance's formatDuration, and byte totals go through formatBytes.
     */
    private fun updateUI(session: SessionStatsByType) {
        // App
        tvAppSessionCount.text = "Total APP Sessions: ${session.appSessions.totalCount}"
        tvAppSessionDuration.text = "Total APP Session Time: ${viewModel.formatDuration(session.appSessions.totalDuration)}"
        tvAppSessionAvgDuration.text = "Average APP Session Time: ${viewModel.formatDuration(session.appSessions.averageDuration)}"

        // Home
        tvHomeSessionCount.text = "Total HOME Sessions: ${session.homeSessions.totalCount}"
        tvHomeSessionDuration.text = "Total HOME Session Time: ${viewModel.formatDuration(session.homeSessions.totalDuration)}"
        tvHomeSessionAvgDuration.text = "Average HOME Session Time: ${viewModel.formatDuration(session.homeSessions.averageDuration)}"

        // VPN
        tvVpnSessionCount.text = "Total VPN Sessions: ${session.vpnSessions.totalCount}"
        tvVpnSessionDuration.text = "Total VPN Session Time: ${viewModel.formatDuration(session.vpnSessions.totalDuration)}"
        tvVpnSessionAvgDuration.text = "Average VPN Session Time: ${viewModel.formatDuration(session.vpnSessions.averageDuration)}"
        // formatBytes is called on the class rather than on viewModel, so it is a companion member
        // and needs no view model instance.
        tvVpnDataUp.text = "Total VPN Data Up: ${SessionDashboardViewModel.formatBytes(session.vpnSessions.totalDataUp)}"
        tvVpnDataDown.text = "Total VPN Data Down: ${SessionDashboardViewModel.formatBytes(session.vpnSessions.totalDataDown)}"
    }
}
