/*
 * Dev-mode screen that shows the live VPN state, the selected server, a log of VPN events and two
 * countdown timers. onViewCreated binds the views first and then starts coroutines tied to the
 * view lifecycle. Each coroutine collects one flow: connection state sets the status text and
 * colour, the two timer text flows show or hide their containers, and the event flow feeds the log
 * list. The "no timers" label has no state of its own; it is recomputed from both containers'
 * visibility after every timer change. onResume asks the controller to resync the VPN state.
 */
package com.mirera.vgep.fragment.dev.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vpn.AiVpnTimerManager
import com.mirera.vpn.ConnectedState
import com.mirera.vpn.ConnectingState
import com.mirera.vpn.Disconnecting
import com.mirera.vpn.DisconnectedState
import com.mirera.vpn.Error
import com.mirera.vpn.VpnController
import com.mirera.vpn.VpnUiState
import com.mirera.vpn.VpnIdleState
import com.mirera.vpn.VpnTimerManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.stats.EventObserver
import app.stats.EventPurger
import app.viewmodel.ServerViewModel

/**
 * Fragment for displaying VPN connection status
 * Shows VPN status, log events, regular timer and AI timer
 */
@AndroidEntryPoint
class DevModeConnectionStatusFragment : Hilt_DevModeConnectionStatusFragment() {

    /**
     * Injected by Hilt, so this must not be read before injection has run.
     */
    @Inject
    lateinit var vpnController: VpnController

    @Inject
    lateinit var getEventsUseCase: EventObserver

    @Inject
    lateinit var clearEventsUseCase: EventPurger

    @Inject
    lateinit var vpnTimerManager: VpnTimerManager

    @Inject
    lateinit var aiVpnTimerManager: AiVpnTimerManager

    private lateinit var eventLogAdapter: VpnEventLogAdapter

    /**
     * Scoped to the activity, so the server chosen on other screens of the same activity is
     * visible here.
     */
    private val serverViewModel: ServerViewModel by activityViewModels()

    private lateinit var tvVpnStatus: TextView

    private lateinit var tvServerInfo: TextView
    private lateinit var btnClearLog: Button
    private lateinit var rvEventLog: RecyclerView

    // Timer UI elements
    private lateinit var containerRegularTimer: ViewGroup
    private lateinit var containerAiTimer: ViewGroup
    private lateinit var tvRegularTimer: TextView
    private lateinit var tvAiTimer: TextView
    private lateinit var tvNoTimers: TextView


    /**
     * Holds the wall-clock time of the first ConnectedState seen; 0 means no connection is
     * recorded, and it is reset to 0 on Disconnected, Idle and Error.
     */
    private var connectionStartTime: Long = 0
    private var durationUpdateRunnable: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dev_mode_connection_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are bound before any observer starts, because collectors write to these lateinit
        // fields as soon as they receive a value.
        initializeViews(view)

        setupRecyclerView()
        setupClickListeners()
        observeVpnState()
        observeEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the runnable, if one was posted, so it cannot run after the view is torn down.
        durationUpdateRunnable?.let { view?.removeCallbacks(it) }
    }

    override fun onResume() {
        super.onResume()
        // Sync state when fragment becomes visible
        vpnController.syncVpnState()
    }

    private fun initializeViews(view: View) {
        // The !! turns a missing id into an immediate failure here rather than a later error when
        // a collector touches the field.
        tvVpnStatus = view.findViewById(R.id.tv_vpn_status)!!
        tvServerInfo = view.findViewById(R.id.tv_server_info)!!
        btnClearLog = view.findViewById(R.id.btn_clear_log)!!
        rvEventLog = view.findViewById(R.id.rv_event_log)!!

        // Timer elements
        containerRegularTimer = view.findViewById(R.id.container_regular_timer)!!
        containerAiTimer = view.findViewById(R.id.container_ai_timer)!!
        tvRegularTimer = view.findViewById(R.id.tv_regular_timer)!!
        tvAiTimer = view.findViewById(R.id.tv_ai_timer)!!
        tvNoTimers = view.findViewById(R.id.tv_no_timers)!!
    }

    private fun setupRecyclerView() {
        eventLogAdapter = VpnEventLogAdapter()
        rvEventLog.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = eventLogAdapter
        }
    }

    private fun setupClickListeners() {
        btnClearLog.setOnClickListener {
            // Uses the fragment's scope rather than the view's, so the purge is not cancelled if
            // the view is destroyed first; the list empties through the observeEvents flow.
            lifecycleScope.launch {
                clearEventsUseCase.purgeEvents()
            }
        }
    }

    private fun observeVpnState() {
        // A lambda is passed so the shared view model is supplied when asked for, not resolved at
        // this point.
        vpnController.initialize(this) { serverViewModel }
        // The view lifecycle scope cancels these collectors when the view is destroyed, so they
        // never update stale views.
        viewLifecycleOwner.lifecycleScope.launch {
            vpnController.connectionStateFlow.collect { state ->
                updateVpnStatus(state)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            vpnTimerManager.remainingTimeTextFlow.collect { timeText ->
                updateRegularTimerVisibility(timeText)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            aiVpnTimerManager.formattedTimeFlow.collect { timeText ->
                updateAiTimerVisibility(timeText)
            }
        }

        // Observe active state to handle timer visibility based on active state
        viewLifecycleOwner.lifecycleScope.launch {
            // This collector only hides the AI timer; showing it is left to the formattedTimeFlow
            // collector, which also checks activeFlow.value.
            aiVpnTimerManager.activeFlow.collect { isActive ->
                if (!isActive) {
                    containerAiTimer.visibility = View.GONE
                    updateNoTimersVisibility()
                }
            }
        }
    }

    /**
     * Update AI timer visibility based on active state and time
     */
    private fun updateAiTimerVisibility(timeText: String) {
        // Requires at least three colon-separated integer fields. For example, "01:02:03" gives
        // 3600 + 120 + 3 = 3723 seconds, so the timer is shown; "00:00:00" gives 0, so it is
        // hidden.
        val parts = timeText.split(":")
        val hours = parts[0].toInt()
        val minutes = parts[1].toInt()
        val seconds = parts[2].toInt()
        val totalSeconds = hours * 3600 + minutes * 60 + seconds

        if (totalSeconds > 0 && aiVpnTimerManager.activeFlow.value) {
            containerAiTimer.visibility = View.VISIBLE
            tvAiTimer.text = timeText
        } else {
            containerAiTimer.visibility = View.GONE
        }
        // Runs after the container's visibility has been set, because the label is derived from
        // it.
        updateNoTimersVisibility()
    }

    /**
     * Update visibility of "no timers" message based on timer states
     */
    private fun updateNoTimersVisibility() {
        // INVISIBLE counts as not gone, so only View.GONE on both containers shows the label.
        val regularGone = containerRegularTimer.visibility == View.GONE
        val aiGone = containerAiTimer.visibility == View.GONE

        tvNoTimers.visibility = if (regularGone && aiGone) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Update regular timer visibility based on time and VPN state
     */
    private fun updateRegularTimerVisibility(timeText: String) {
        // Same parsing as the AI timer. The regular timer also requires
        // vpnController.isVpnConnected(), so a remaining time is shown only while connected.
        val parts = timeText.split(":")
        val hours = parts[0].toInt()
        val minutes = parts[1].toInt()
        val seconds = parts[2].toInt()
        val totalSeconds = hours * 3600 + minutes * 60 + seconds

        if (totalSeconds > 0 && vpnController.isVpnConnected()) {
            containerRegularTimer.visibility = View.VISIBLE
            tvRegularTimer.text = timeText
        } else {
            containerRegularTimer.visibility = View.GONE
        }
        updateNoTimersVisibility()
    }

    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Only VPN-category events are shown.
            getEventsUseCase.observeEvents(EventCategory.VPN).collect { events ->
                eventLogAdapter.submitList(events)

                // Scrolls to the last index, for example position 4 for five events. An empty list
                // is skipped because position -1 is not valid.
                if (events.isNotEmpty()) {
                    rvEventLog.scrollToPosition(events.size - 1)
                }
            }
        }
    }

    /**
     * Connecting and Disconnecting change only the status label and colour; the server text and
     * the start time stay as they were.
     */
    private fun updateVpnStatus(state: VpnUiState) {
        when (state) {
            is ConnectedState -> {
                tvVpnStatus.text = "Connected"
                tvVpnStatus.setTextColor(resources.getColor(R.color.green_primary, null))
                // Falls back to "Unknown" when the view model holds no server name.
                tvServerInfo.text =
                    serverViewModel.selectedServerNameView.value ?: "Unknown"

                // Set only once, so repeated ConnectedState emissions keep the original start
                // time.
                if (connectionStartTime == 0L) {
                    connectionStartTime = System.currentTimeMillis()
                }
            }

            is ConnectingState -> {
                tvVpnStatus.text = "Connecting..."
                tvVpnStatus.setTextColor(resources.getColor(R.color.pumpkin_orange, null))
            }

            is DisconnectedState -> {
                tvVpnStatus.text = "Disconnected"
                tvVpnStatus.setTextColor(resources.getColor(R.color.red_500, null))
                tvServerInfo.text = "No server selected"

                connectionStartTime = 0
            }

            is VpnIdleState -> {
                tvVpnStatus.text = "Idle"
                tvVpnStatus.setTextColor(resources.getColor(R.color.cloudy_gray, null))
                tvServerInfo.text = "No server selected"

                connectionStartTime = 0
            }

            is Disconnecting -> {
                tvVpnStatus.text = "Disconnecting..."
                tvVpnStatus.setTextColor(resources.getColor(R.color.pumpkin_orange, null))
            }

            is Error -> {
                tvVpnStatus.text = "Error"
                tvVpnStatus.setTextColor(resources.getColor(R.color.red_500, null))
                // Shows the error's notes in place of the server name.
                tvServerInfo.text = "Error: ${state.notes}"

                connectionStartTime = 0
            }
        }
    }
}
