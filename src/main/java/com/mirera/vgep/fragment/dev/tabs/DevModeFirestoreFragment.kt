/*
 * Shows a developer screen for Firestore activity logs, driven by a LogsViewModel. onViewCreated
 * binds the views, builds the adapter, wires the two buttons and starts collecting three view
 * model flows. The log list, the read/write/error counters and the logging status label change
 * only when those flows emit. The buttons never touch the views directly: they call the view
 * model, and the results come back through the flows.
 */
package com.mirera.vgep.fragment.dev.tabs

import app.adapters.FirestoreLogAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirera.domain.model.FirestoreAction
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.viewmodel.LogsViewModel

@AndroidEntryPoint
class DevModeFirestoreFragment : Hilt_DevModeFirestoreFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var btnClearLogs: Button
    private lateinit var btnGenerateTestLogs: Button
    private lateinit var tvLoggingStatus: TextView
    lateinit var tvReadCount: TextView
    lateinit var tvWriteCount: TextView
    lateinit var tvErrorCount: TextView
    private lateinit var tvEmptyLogs: TextView

    lateinit var adapter: FirestoreLogAdapter
    /**
     * viewModels() scopes the view model to this fragment, so its logs outlive a recreated view,
     * such as after a configuration change.
     */
    private val loggingViewModel: LogsViewModel by viewModels()

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dev_mode_firestore, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the later steps read the lateinit views set by initViews, and the
        // collectors in observeViewModel write into the adapter that setupRecyclerView creates.
        // Swapping these steps would throw UninitializedPropertyAccessException.
        initViews(view)
        setupRecyclerView()
        setupClickListeners()
        observeViewModel()
    }

    private fun initViews(view: View) {
        // The !! makes a missing id in the layout fail right here, with a NullPointerException.
        recyclerView = view.findViewById(R.id.rv_firestore_logs)!!
        btnClearLogs = view.findViewById(R.id.btn_clear_logs)!!
        btnGenerateTestLogs = view.findViewById(R.id.btn_generate_test_logs)!!
        tvLoggingStatus = view.findViewById(R.id.tv_logging_status)!!
        tvReadCount = view.findViewById(R.id.tv_read_count)!!
        tvWriteCount = view.findViewById(R.id.tv_write_count)!!
        tvErrorCount = view.findViewById(R.id.tv_error_count)!!
        tvEmptyLogs = view.findViewById(R.id.tv_empty_logs)!!
    }

    private fun setupRecyclerView() {
        adapter = FirestoreLogAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    private fun setupClickListeners() {
        btnClearLogs.setOnClickListener {
            loggingViewModel.clearLogs()
        }

        btnGenerateTestLogs.setOnClickListener {
            generateTestLogs()
        }
    }

    private fun observeViewModel() {
        // Each flow gets its own coroutine because collect suspends for as long as its flow runs.
        // The view lifecycle scope cancels them all when the view is destroyed, and the next
        // onViewCreated starts them again.
        viewLifecycleOwner.lifecycleScope.launch {
            loggingViewModel.logsFlow.collect { logs ->
                adapter.logs.clear()
                adapter.logs.addAll(logs)
                // The list is replaced whole on each emission with no diff, so every row is
                // rebound. Going from 3 logs to 2 redraws both remaining rows.
                adapter.notifyDataSetChanged()
                // An empty list hides the RecyclerView and shows the placeholder text instead.
                updateEmptyState(logs.isEmpty())
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            loggingViewModel.statsFlow.collect { stats ->
                tvReadCount.text = stats.reads.toString()
                tvWriteCount.text = stats.writes.toString()
                tvErrorCount.text = stats.errors.toString()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            loggingViewModel.enabledFlow.collect { enabled ->
                updateLoggingStatus(enabled)
            }
        }
    }

    /**
     * Each branch leaves exactly one of the placeholder and the list visible.
     */
    internal fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            tvEmptyLogs.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            tvEmptyLogs.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    internal fun updateLoggingStatus(enabled: Boolean) {
        if (enabled) {
            tvLoggingStatus.text = "Logging Status: Active"
            // Passing a null theme resolves the colour resource without theme attributes.
            tvLoggingStatus.setTextColor(resources.getColor(R.color.green_primary, null))
        } else {
            tvLoggingStatus.text = "Logging Status: Disabled"
            tvLoggingStatus.setTextColor(resources.getColor(R.color.red_500, null))
        }
    }

    // Adds a fixed set of sample entries (read, failed write, query) to the log
    private fun generateTestLogs() {
        // No row is added here; the entries show up only once the view model emits them through
        // logsFlow.
        loggingViewModel.addLog(
            action = FirestoreAction.READ,
            collection = "users/test123",
            success = true,
            data = "Test user data",
            error = null
        )

        // A failed entry carries an error message and null data, the opposite of the successful
        // entries around it.
        loggingViewModel.addLog(
            action = FirestoreAction.WRITE,
            collection = "users/test456",
            success = false,
            data = null,
            error = "Permission denied"
        )

        loggingViewModel.addLog(
            action = FirestoreAction.QUERY,
            collection = "users",
            success = true,
            data = "5 documents",
            error = null
        )
    }
}
