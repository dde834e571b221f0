/*
 * Shows a filterable list of events taken from EventsViewModel2 and lets the user clear it.
 * onViewCreated builds the list, the category chips and the clear button, then starts collecting
 * viewModel.events into the adapter. Checking a chip writes its category, or null for "All", into
 * viewModel.mutableNotice and unchecks every other chip. Clearing is delegated to
 * viewModel.clearEvents().
 */
package com.mirera.vgep.fragment.dev.tabs

import app.adapters.DiffCallback
import app.adapters.EventAdapter
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.session.EventsViewModel2

@AndroidEntryPoint
class DevModeEventsFragment : Hilt_DevModeEventsFragment() {

    private lateinit var eventsAdapter: EventAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var chipGroup: ChipGroup
    private lateinit var testButton: Button
    private lateinit var clearButton: Button
    /**
     * viewModels() scopes this view model to the fragment, so it outlives view recreation but not
     * the fragment.
     */
    private val viewModel: EventsViewModel2 by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dev_mode_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler must be set up before observeViewModel, because the collector calls
        // submitList on the lateinit eventsAdapter and would throw if it were uninitialized.
        setupRecyclerView(view)
        setupChipGroup(view)
        setupButtons(view)

        observeViewModel()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // begins again on each return to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { events ->
                    eventsAdapter.submitList(events)
                }
            }
        }
    }

    private fun setupButtons(view: View) {
        clearButton = view.findViewById(R.id.btn_clear_events)!!
        clearButton.setOnClickListener {
            // This is launched in viewModelScope rather than the view's scope, so leaving the
            // screen mid-call does not cancel the clear.
            viewModel.viewModelScope.launch {
                viewModel.clearEvents()
            }
        }
    }

    private fun setupChipGroup(view: View) {
        chipGroup = view.findViewById(R.id.chip_group_categories)!!
        val chipContextThemeWrapper =
            ContextThemeWrapper(requireContext(), com.google.android.material.R.style.Theme_Material3_Light)
        // "All" Chip
        val allChip = Chip(chipContextThemeWrapper, null).apply {
            text = "All"
            isCheckable = true
            // The chip is checked before its listener is attached, so this initial state never
            // fires the listener or writes mutableNotice.
            isChecked = true
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Null stands for the "All" choice, with no category set.
                    viewModel.mutableNotice.value = null
                    uncheckOtherChips(this)
                }


            }
        }
        chipGroup.addView(allChip)

        // Event Categories Chips
        EventCategory.values().forEach { category ->
            val categoryChip = Chip(chipContextThemeWrapper, null).apply {
                text = category.name
                isCheckable = true
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        viewModel.mutableNotice.value = category
                        uncheckOtherChips(this)
                    }
                }
            }
            chipGroup.addView(categoryChip)
        }
    }

    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view_events)!!
        eventsAdapter = EventAdapter(DiffCallback())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = eventsAdapter
    }

    /**
     * Each chip this unchecks fires its own listener with isChecked false, which does nothing, so
     * the calls do not recurse. The cast holds because setupChipGroup adds only Chip views. With
     * three categories the group has four chips, and checking one unchecks the other three.
     */
    private fun uncheckOtherChips(selectedChip: Chip) {
        for (i in 0 until chipGroup.childCount) {
            val chip = chipGroup.getChildAt(i) as Chip
            if (chip != selectedChip) {
                chip.isChecked = false
            }
        }
    }
}
