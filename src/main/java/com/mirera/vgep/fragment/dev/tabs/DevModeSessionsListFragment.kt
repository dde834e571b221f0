/*
 * Lists recorded sessions for the developer tools. onViewCreated binds a SessionAdapter and, while
 * the view is STARTED, collects recentSessions from this fragment's own SessionDashboardViewModel.
 * Each emitted list is submitted to the adapter and decides whether the list or the empty text
 * shows. Tapping a row only logs that session.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SessionAdapter
import app.session.SessionDashboardViewModel
import com.bumptech.glide.f_2
import com.mirera.domain.model.Session
import com.mirera.vgep.R
import kotlinx.coroutines.launch

/**
 * "Sessions" sub-tab of the developer tools: the recorded app, home and VPN sessions, newest first.
 */
class DevModeSessionsListFragment : Hilt_DevModeSessionsListFragment() {

    /**
     * viewModels() scopes this view model to this fragment, unlike the activity-scoped ones on the
     * chat screens.
     */
    private val viewModel: SessionDashboardViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_dev_mode_sessions_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a layout without these ids fail here at once.
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_sessions)!!
        val emptyView = view.findViewById<TextView>(R.id.tv_no_sessions)!!
        val adapter = SessionAdapter { onSessionSelected(it) }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops on STOP and restarts on return, when the latest list is applied
                // again.
                viewModel.recentSessions.collect { sessions ->
                    adapter.submitList(sessions)
                    // Exactly one of the two views shows: an empty list hides the RecyclerView and
                    // shows the empty text.
                    emptyView.visibility = if (sessions.isEmpty()) View.VISIBLE else View.GONE
                    recyclerView.visibility = if (sessions.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }

    companion object {
        /** Logs the tapped session's record. */
        @JvmStatic
        fun onSessionSelected(session: Session) {
            // The companion object itself is passed as the log's owner, because no fragment
            // instance is available here.
            f_2.logDebug(this, "DevMode: session ${session.id} ${session.sessionType} start=${session.startTime} end=${session.endTime} duration=${session.duration}")
        }
    }
}
