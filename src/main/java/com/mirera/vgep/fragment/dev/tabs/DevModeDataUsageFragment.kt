/*
 * Shows a developer-mode screen of session data usage: a card for the selected session, a card for
 * a last session, two connection lists, and a card of averages over active sessions. onCreateView
 * inflates the binding. onViewCreated then builds both list adapters before starting the flow
 * collectors, so the adapters exist when the first list arrives. Each collector runs only while
 * the view is at least STARTED and pushes one view-model stream into its card or list. Connection
 * counts come from suspend repository calls launched separately, so they may fill in after the
 * other card fields.
 */
package com.mirera.vgep.fragment.dev.tabs

import app.adapters.ConnectionAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirera.domain.model.ServerConnection
import com.mirera.domain.model.Session
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentDevModeDataUsageBinding
import kotlinx.coroutines.launch
import app.session.SessionsViewModel

@AndroidEntryPoint
class DevModeDataUsageFragment : Hilt_DevModeDataUsageFragment() {
    /**
     * Holds the binding only between onCreateView and onDestroyView; the binding getter below
     * throws if read outside that window.
     */
    private var _binding: FragmentDevModeDataUsageBinding? = null
    private val binding get() = _binding!!

    /**
     * These are lateinit because setupRecyclerViews assigns them, and it must run before
     * setupObservers, whose collectors call submitList on them.
     */
    private lateinit var currentConnectionsAdapter: ConnectionAdapter
    private lateinit var lastConnectionsAdapter: ConnectionAdapter

    /**
     * viewModels() scopes the view model to this fragment, so it survives the view being destroyed
     * and recreated.
     */
    private val viewModel: SessionsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentDevModeDataUsageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment itself stays
        // alive, such as on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerViews()
        setupObservers()
    }

    private fun setupRecyclerViews() {
        // Both adapters receive the view model's formatters as function references, so list rows
        // format sizes and durations the same way the cards do.
        currentConnectionsAdapter = ConnectionAdapter(viewModel::formatBytes, viewModel::formatDuration)
        binding.rvCurrentConnections.apply {
            adapter = currentConnectionsAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        lastConnectionsAdapter = ConnectionAdapter(viewModel::formatBytes, viewModel::formatDuration)
        binding.rvLastConnections.apply {
            adapter = lastConnectionsAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun setupObservers() {
        // Using the view lifecycle scope ties collection to the view; repeatOnLifecycle cancels
        // all child collectors on stop and relaunches them on start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // Each stream gets its own child launch because collect suspends until its flow
                // ends; in a single coroutine the first collect would block every later one.
                launch {
                    viewModel.loading.collect { isLoading ->
                        binding.pbLoading.isVisible = isLoading
                        // While loading, the three cards are hidden and the progress bar is shown;
                        // when loading turns false, the reverse applies.
                        binding.cardCurrentSession.isGone = isLoading
                        binding.cardLastSession.isGone = isLoading
                        binding.cardSessionAverages.isGone = isLoading
                    }
                }

                launch {
                    // A null value hides the message view; any non-null string is shown as is.
                    viewModel.dataUsage.collect { error ->
                        binding.tvErrorMessage.isVisible = error != null
                        binding.tvErrorMessage.text = error ?: ""
                    }
                }

                launch {
                    viewModel.selectedSession.collect { currentSession ->
                        updateCurrentSessionCard(currentSession)
                    }
                }

                launch {
                    viewModel.errorMessage.collect { lastSession ->
                        updateLastSessionCard(lastSession)
                    }
                }

                launch {
                    viewModel.recentSessions.collect { currentConnections ->
                        updateCurrentSessionConnections(currentConnections)
                    }
                }

                launch {
                    viewModel.sessionHistory.collect { lastConnections ->
                        updateLastSessionConnections(lastConnections)
                    }
                }

                launch {
                    // The emitted list is ignored because updateSessionAveragesCard reads
                    // activeSessions.value itself.
                    viewModel.activeSessions.collect {
                        updateSessionAveragesCard()
                    }
                }
            }
        }
    }

    private fun updateCurrentSessionCard(session: Session?) {
        // With no session, the card shows Inactive in slate gray with zero sizes and a zero count.
        if (session == null) {
            binding.tvCurrentSessionStatus.text = "Inactive"
            binding.tvCurrentSessionStatus.setTextColor(requireContext().getColor(R.color.slate_gray))
            binding.tvCurrentUploadValue.text = "0 B"
            binding.tvCurrentDownloadValue.text = "0 B"
            binding.tvCurrentTotalValue.text = "0 B"
            binding.tvCurrentConnectionsValue.text = "0"
            return
        }

        // Status text and colour come from selectedSession.value, not from the session parameter;
        // an isActive that is null or false yields Inactive.
        binding.tvCurrentSessionStatus.text = if (viewModel.selectedSession.value?.isActive == true) "Active" else "Inactive"
        val statusColor = if (viewModel.selectedSession.value?.isActive == true) R.color.green_primary else R.color.slate_gray

        binding.tvCurrentSessionStatus.let { textView ->
            textView.setTextColor(
                if (statusColor == R.color.green_primary)
                    requireContext().getColor(R.color.green_primary)
                else
                    requireContext().getColor(R.color.slate_gray)
            )
        }
        binding.tvCurrentUploadValue.text = viewModel.formatBytes(session.totalDataUp)
        binding.tvCurrentDownloadValue.text = viewModel.formatBytes(session.totalDataDown)
        // The total is upload plus download; for example, 1000 up and 500 down gives
        // formatBytes(1500).
        binding.tvCurrentTotalValue.text = viewModel.formatBytes(session.totalDataUp + session.totalDataDown)

        // countConnections runs in a new coroutine, so the count text updates after the rest of
        // the card; with no selected session it shows 0.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.tvCurrentConnectionsValue.text = (viewModel.selectedSession.value?.let { viewModel.sessionRepository.countConnections(it.id) } ?: 0)
                .toString()
        }
    }

    private fun updateCurrentSessionConnections(currentConnections: List<ServerConnection>) {
        // An empty list hides the RecyclerView and shows the placeholder; the adapter is not sent
        // the empty list, so it keeps its previous items while hidden.
        if (currentConnections.isEmpty()) {
            binding.rvCurrentConnections.isGone = true
            binding.tvCurrentNoConnections.isVisible = true
        } else {
            binding.rvCurrentConnections.isVisible = true
            binding.tvCurrentNoConnections.isGone = true
            currentConnectionsAdapter.submitList(currentConnections)
        }
    }

    private fun updateLastSessionCard(session: Session?) {
        if (session == null) {
            binding.tvLastSessionDuration.text = "00:00:00"
            binding.tvLastUploadValue.text = "0 B"
            binding.tvLastDownloadValue.text = "0 B"
            binding.tvLastTotalValue.text = "0 B"
            binding.tvLastConnectionsValue.text = "0"
            return
        }

        // A null duration is formatted as 0L.
        binding.tvLastSessionDuration.text = viewModel.formatDuration(session.duration ?: 0L)
        binding.tvLastUploadValue.text = viewModel.formatBytes(session.totalDataUp)
        binding.tvLastDownloadValue.text = viewModel.formatBytes(session.totalDataDown)
        binding.tvLastTotalValue.text = viewModel.formatBytes(session.totalDataUp + session.totalDataDown)

        viewLifecycleOwner.lifecycleScope.launch {
            // The count uses the id from mutableErrorMessage.value rather than from the session
            // parameter; a null value shows 0.
            binding.tvLastConnectionsValue.text = (viewModel.mutableErrorMessage.value?.let { viewModel.sessionRepository.countConnections(it.id) } ?: 0)
                .toString()
        }
    }

    private fun updateLastSessionConnections(lastConnections: List<ServerConnection>) {
        // This uses the same hide/show rule as the current list: an empty list leaves the
        // adapter's old items in place but hidden.
        if (lastConnections.isEmpty()) {
            binding.rvLastConnections.isGone = true
            binding.tvLastNoConnections.isVisible = true
        } else {
            binding.rvLastConnections.isVisible = true
            binding.tvLastNoConnections.isGone = true
            lastConnectionsAdapter.submitList(lastConnections)
        }
    }

    private fun updateSessionAveragesCard() {
        // The averages use integer division over activeSessions.value; for example, uploads of
        // 100, 200 and 301 give 601 / 3 = 200. An empty list yields 0 instead of dividing by zero.
        val totalSessions = viewModel.activeSessions.value.size

        // Calculate average upload / download sizes
        val avgUpload = viewModel.activeSessions.value.takeIf { list: List<Session> -> list.isNotEmpty() }?.let { sessions: List<Session> ->
            sessions.sumOf { session: Session -> session.totalDataUp } / sessions.size
        } ?: 0L
        val avgDownload = viewModel.activeSessions.value.takeIf { list: List<Session> -> list.isNotEmpty() }?.let { sessions: List<Session> ->
            sessions.sumOf { session: Session -> session.totalDataDown } / sessions.size
        } ?: 0L

        binding.tvTotalSessions.text = "$totalSessions sessions"
        binding.tvAvgUploadValue.text = viewModel.formatBytes(avgUpload)
        binding.tvAvgDownloadValue.text = viewModel.formatBytes(avgDownload)
        // The total average is the sum of the two already-truncated averages, so it can differ
        // slightly from averaging the per-session totals.
        binding.tvAvgTotalValue.text = viewModel.formatBytes(avgUpload + avgDownload)

        viewLifecycleOwner.lifecycleScope.launch {
            // The connections field shows averageSessionDataSize() converted with toInt(),
            // computed in a new coroutine after the rest of the card is filled.
            binding.tvAvgConnectionsValue.text = viewModel.averageSessionDataSize().toInt().toString()
        }
    }
}
