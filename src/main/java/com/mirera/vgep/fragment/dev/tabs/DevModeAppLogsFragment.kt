/*
 * Shows the app's log entries in a list that can be filtered, and passes every user action (search
 * text, level chip, saved toggle, clear, export, reprint to Logcat, max lines) on to
 * AppLogViewModel. Data moves in one direction: the controls write into the view model's state,
 * and two collectors started in onViewCreated push visibleLogs and maxLinesState back into the
 * views while the view is at least STARTED. The binding exists only between onCreateView and
 * onDestroyView, so the setup helpers that use binding!! must run inside that window, while the
 * collectors and setFabVisible use safe calls.
 */
package com.mirera.vgep.fragment.dev.tabs

import app.adapters.AppLogAdapter
import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewbinding.ChatMessageUseCase
import app.viewmodel.AppLogViewModel

@AndroidEntryPoint
class DevModeAppLogsFragment : Hilt_DevModeAppLogsFragment() {

    private val viewModel: AppLogViewModel by viewModels()
    /**
     * Created once per fragment instance, so the same adapter is reused when the view is
     * recreated.
     */
    private val adapter by lazy {
        AppLogAdapter(onToggleSaved = { log ->
            viewModel.toggleSaved(log)
        })
    }
    /**
     * Non-null only from onCreateView until onDestroyView sets it back to null.
     */
    private var binding: ChatMessageUseCase? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChatMessageUseCase.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached from the RecyclerView before the
        // binding is dropped, leaving it without a reference to the destroyed list.
        binding?.recyclerView?.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners and the RecyclerView are set up before the collectors start, so the first
        // list that arrives has an adapter and views ready for it.
        setupRecyclerView()
        setupSearch()
        setupChips()
        setupButtons()
        observeLogs()
        observeMaxLines()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.apply {
            this.layoutManager = layoutManager
            this.adapter = this@DevModeAppLogsFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The FAB is shown once the list is scrolled away from the first item
                    val atTop = layoutManager.findFirstVisibleItemPosition() == 0
                    // This runs on every scroll callback; setFabVisible returns early when the
                    // state would not change, so repeated calls do not restart the animation.
                    setFabVisible(!atTop)
                }
            })
        }
        binding!!.fabScrollBottom.setOnClickListener {
            // Position 0 is the first item, which is the position the scroll listener uses to
            // count as at the top.
            binding!!.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Fades the button in or out over 200 ms. During a fade-out the visibility stays VISIBLE until
     * the end action sets GONE, so until then this check treats the button as shown.
     */
    internal fun setFabVisible(visible: Boolean) {
        binding?.fabScrollBottom?.let { fab ->
            val isCurrentlyVisible = fab.visibility == View.VISIBLE
            if (isCurrentlyVisible == visible) return
            if (visible) {
                fab.visibility = View.VISIBLE
                // Alpha is reset to 0 first so the fade-in always starts from transparent, even
                // when the button was hidden at full alpha.
                fab.setAlpha(0.0f)
                fab.animate().alpha(1.0f).setDuration(200).setListener(null)
            } else {
                fab.animate().alpha(0.0f).setDuration(200)
                    .withEndAction { fab.visibility = View.GONE }
            }
        }
    }

    private fun setupSearch() {
        binding!!.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty query.
                val query = s?.toString() ?: ""
                viewModel.searchQuery.value = query
            }
        })
    }

    private fun setupChips() {
        val binding = binding!!
        // The when takes the first matching chip in the listed order. For example, with Debug and
        // Error both checked, the filter is "D". When no chip is checked, the else branch sets the
        // filter to null and isFiltered to false.
        binding.levelChipGroup.setOnCheckedStateChangeListener { _, checkedIds ->
            when {
                checkedIds.contains(binding.chipVerbose.id) -> viewModel.setFilter("V")
                checkedIds.contains(binding.chipDebug.id) -> viewModel.setFilter("D")
                checkedIds.contains(binding.chipInfo.id) -> viewModel.setFilter("I")
                checkedIds.contains(binding.chipWarn.id) -> viewModel.setFilter("W")
                checkedIds.contains(binding.chipError.id) -> viewModel.setFilter("E")
                // The Saved chip clears the level filter and sets isFiltered to true, then returns
                // early so the reset to false below does not overwrite it.
                checkedIds.contains(binding.chipSaved.id) -> {
                    viewModel.setFilter(null)
                    viewModel.isFiltered.value = true
                    return@setOnCheckedStateChangeListener
                }
                else -> viewModel.setFilter(null)
            }
            viewModel.isFiltered.value = false
        }
    }

    private fun setupButtons() {
        val binding = binding!!
        binding.clearAllButton.setOnClickListener {
            // Each destructive action asks for confirmation first. The work runs in
            // viewModelScope, so it is not cancelled when this view is destroyed.
            AlertDialog.Builder(requireContext())
                .setTitle("Clear All Logs")
                .setMessage("This will delete ALL log entries including saved snapshots. Continue?")
                .setPositiveButton("Clear All") { _, _ ->
                    viewModel.viewModelScope.launch { viewModel.clearAll() }
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

        binding.clearRollingButton.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("Clear Rolling Logs")
                .setMessage("Remove all rolling (non-saved) log entries?")
                .setPositiveButton("Clear") { _, _ ->
                    viewModel.viewModelScope.launch { viewModel.clearRolling() }
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

        binding.exportButton.setOnClickListener {
            // The context is taken on the main thread before switching to IO, because
            // requireContext throws once the fragment is detached.
            val context = requireContext()
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.exportToFile(context)
            }
        }

        binding.printLogcatButton.setOnClickListener {
            // Trigger re-print of all persisted logs to Logcat
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.printAllToLogcat() }
            // The toast appears as soon as the job is launched, not when the reprint finishes.
            Toast.makeText(requireContext(), "All persisted logs reprinted to Logcat", Toast.LENGTH_SHORT).show()
        }

        binding.maxLinesButton.setOnClickListener {
            showMaxLinesDialog()
        }
    }

    private fun observeLogs() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again, with a fresh
            // subscription, each time it returns to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.visibleLogs.collect { logs ->
                    adapter.submitList(logs)
                    binding?.apply {
                        emptyState.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
                        recyclerView.visibility = if (logs.isEmpty()) View.GONE else View.VISIBLE
                        // For example, 12 logs give "Showing 12 entries" and keep the list
                        // visible. An empty list hides the list and shows the empty state.
                        logCount.text = "Showing ${logs.size} entries"
                    }
                }
            }
        }
    }

    private fun observeMaxLines() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.maxLinesState.collect { max ->
                    binding?.apply {
                        maxLinesButton.text = "Max: $max"
                    }
                }
            }
        }
    }

    private fun showMaxLinesDialog() {
        val current = viewModel.maxLinesState.value
        val editText = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // The current limit is filled in and selected, so typing replaces it.
            setText(current.toString())
            selectAll()
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Max rolling log lines")
            .setMessage("Enter the maximum number of log lines to keep (rolling).")
            .setView(editText)
            .setPositiveButton("Set") { _, _ ->
                val value = editText.text.toString().toIntOrNull()
                // Input that toIntOrNull rejects, such as an empty field or a number too large for
                // an Int, gives null and is ignored, as are 0 and negatives. Only a positive value
                // reaches setMaxLinesState.
                if (value != null && value > 0) {
                    viewModel.setMaxLinesState(value)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
