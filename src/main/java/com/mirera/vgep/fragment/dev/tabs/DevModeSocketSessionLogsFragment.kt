/*
 * Shows a developer screen that lists socket session logs and lets the user toggle socket logging,
 * pick a log filter, run view-model work from a button and scroll back to the first entry.
 * onCreateView looks up each required view by ID and packs them into a CollectorBlock binding.
 * onViewCreated then wires the list, spinner, button and floating action button in turn, and
 * starts log collection last. Logs flow from the view model's socketStateFlow into one
 * SessionLogAdapter that lives as long as the fragment while its views come and go. Spinner and
 * button actions run as suspend calls in the view model's own scope, chosen by spinner position 0,
 * 1 or 2.
 */
package com.mirera.vgep.fragment.dev.tabs

import app.adapters.SessionLogAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.bumptech.glide.f_2.Companion.logDebug
import com.mirera.domain.model.socket.chat.SocketSessionLog
import com.mirera.vgep.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import databinding.CollectorBlock
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.viewmodel.SocketSessionViewModel

@AndroidEntryPoint
class DevModeSocketSessionLogsFragment : Hilt_DevModeSocketSessionLogsFragment() {

    /**
     * Prefix for every logDebug message in this fragment.
     */
    private val TAG = "DevModeSocketSessionLogsFragment"
    /**
     * Scoped to this fragment, so the same view model and its viewModelScope work survive view
     * recreation and configuration changes.
     */
    private val devModeSocketSessionLogsViewModel: SocketSessionViewModel by viewModels()
    /**
     * Built once per fragment instance rather than once per view, which is why setupRecyclerView
     * attaches it to each new RecyclerView and onDestroyView detaches it.
     */
    private val sessionLogAdapter = SessionLogAdapter()
    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    /**
     * Set only in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException. After onDestroyView it still points at the old views.
     */
    private lateinit var binding: CollectorBlock


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = layoutInflater.inflate(
            R.layout.fragment_dev_mode_socket_session_logs,
            container,
            false
        )
        // Each lookup fails fast with the resource name of the missing ID, so a layout change
        // shows up as a clear crash rather than a later null.
        val buttonClearLogs = view.findViewById<Button>(R.id.button_clear_logs)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button_clear_logs))
        val fabScroll = view.findViewById<FloatingActionButton>(R.id.fabScroll)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fabScroll))
        val recyclerViewLogs = view.findViewById<RecyclerView>(R.id.recycler_view_logs)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view_logs))
        val spinnerFilter = view.findViewById<Spinner>(R.id.spinner_filter)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.spinner_filter))
        // The switch is not kept in the binding: it turns socket logging on and off here.
        val switchLoggingEnabled = view.findViewById<SwitchCompat>(R.id.switch_logging_enabled)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.switch_logging_enabled))
        // The saved state is applied before the listener is attached, so this first assignment
        // does not write the same value back to preferences.
        switchLoggingEnabled.isChecked = sharedPreferenceManager.isSocketLoggingEnabled
        switchLoggingEnabled.setOnCheckedChangeListener { _, checked -> sharedPreferenceManager.setSocketLoggingEnabled(checked) }
        val textViewEmptyState = view.findViewById<TextView>(R.id.text_view_empty_state)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text_view_empty_state))
        // The root view is cast to LinearLayout, so a layout whose root is another view type fails
        // here with ClassCastException.
        binding = CollectorBlock(
            view as LinearLayout,
            buttonClearLogs,
            fabScroll,
            recyclerViewLogs,
            spinnerFilter,
            textViewEmptyState

        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupFilterSpinner()
        setupClearButton()
        setupScrollToBottomButton()
        // Started last, once every view the collector touches has been configured.
        observeSessionLogs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it lets go of the old list here.
        binding.recyclerViewLogs.adapter = null
    }

    private fun setupRecyclerView() {
        // Create LinearLayoutManager first
        val context: Context = requireContext()
        val layoutManager = LinearLayoutManager(context)

        // Configure RecyclerView
        binding.recyclerViewLogs.let { recyclerView ->
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = sessionLogAdapter

            // onScrolled runs on every scroll step and also after layout changes with dx and dy of
            // 0, so setFabVisibility gets called often and must cope with repeated calls.
            recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        logDebug(
                            this,
                            TAG + " last visible item: " + layoutManager.findLastVisibleItemPosition() + " - 0"
                        )

                        // For example, with items 0 to 5 on screen this is 5 and the button shows;
                        // with only item 0 on screen it is 0 and the button hides.
                        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                        // The scroll button is only shown once the first item is no longer the last visible one
                        if (lastVisibleItem == 0) {
                            logDebug(
                                this,
                                TAG + " fab is hidden: " + (layoutManager.findLastVisibleItemPosition() == 0)
                            )
                            setFabVisibility(false)
                            return
                        }
                        logDebug(
                            this,
                            TAG + " fab show: " + (layoutManager.findLastVisibleItemPosition() == 0)
                        )
                        setFabVisibility(true)
                    }
                })
        }

    }


    /**
     * Showing fades the button in from fully transparent over 200 ms. Hiding fades it out over 200
     * ms and only sets GONE when the fade ends, so the fade stays visible.
     */
    private fun setFabVisibility(show: Boolean) {
        logDebug(this, TAG + " setFabVisibility: " + show)
        // Returning early while the button is already visible stops repeated scroll events from
        // resetting alpha to 0 and restarting the fade-in.
        if (binding.fabScroll.isVisible && show) {
            return
        }
        if (show) {
            binding.fabScroll.visibility = View.VISIBLE
            binding.fabScroll.alpha = 0f
            binding.fabScroll.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null)
        } else {
            val fabScroll = binding.fabScroll
            fabScroll.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction { fabScroll.visibility = View.GONE }
        }
    }

    private fun setupFilterSpinner() {
        // The array order defines the positions used here and in setupClearButton: 0 for all logs,
        // 1 for chat only and 2 for voice only.
        val filterOptions = arrayOf("All Logs", "Chat Only", "Voice Only")
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, filterOptions)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerFilter.adapter = adapter

        // Spinner also reports its initial selection, so position 0 runs once after the view is
        // laid out, not only when the user picks an item.
        binding.spinnerFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                when (position) {
                    // Launched in viewModelScope rather than the view's lifecycle scope, so the
                    // call keeps running if the view is destroyed and is cancelled only when the
                    // view model is cleared.
                    0 -> devModeSocketSessionLogsViewModel.viewModelScope.launch {
                        devModeSocketSessionLogsViewModel.ShowAllLogsCoroutine()
                    }

                    1 -> devModeSocketSessionLogsViewModel.viewModelScope.launch {
                        devModeSocketSessionLogsViewModel.ShowChatLogsCoroutine()
                    }

                    2 -> devModeSocketSessionLogsViewModel.viewModelScope.launch {
                        devModeSocketSessionLogsViewModel.ShowVoiceLogsCoroutine()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    private fun setupClearButton() {
        binding.buttonClearLogs.setOnClickListener {
            // selectedItemPosition is Spinner.INVALID_POSITION (-1) when nothing is selected. No
            // branch matches then, and the click does nothing.
            when (binding.spinnerFilter.selectedItemPosition) {
                0 -> devModeSocketSessionLogsViewModel.viewModelScope.launch {
                    // InitDataCoroutine is built around the view model and invoked with this
                    // launched coroutine's scope as its argument.
                    app.viewmodel.InitDataCoroutine(devModeSocketSessionLogsViewModel).invoke(this)
                }

                1 -> devModeSocketSessionLogsViewModel.viewModelScope.launch {
                    app.viewmodel.VpnInitCoroutine(devModeSocketSessionLogsViewModel).invoke(this)
                }

                2 -> devModeSocketSessionLogsViewModel.viewModelScope.launch {
                    devModeSocketSessionLogsViewModel.ObserveVoiceLogsCoroutine()
                }
            }
        }
    }

    private fun setupScrollToBottomButton() {
        // Scrolls to the first adapter position. The scroll listener then updates the button as
        // the visible positions change.
        binding.fabScroll.setOnClickListener {
            binding.recyclerViewLogs.let { recyclerView ->
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    private fun observeSessionLogs() {
        // Collect socket session logs
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // starts collecting again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // collectLatest cancels an unfinished block when a newer list arrives, so only the
                // most recent list is applied.
                devModeSocketSessionLogsViewModel.socketStateFlow
                    .collectLatest { logs: List<SocketSessionLog> ->
                        sessionLogAdapter.submitList(logs)
                        // Exactly one of the empty-state text and the list is visible. An empty
                        // list shows the text and hides the RecyclerView, and any other list does
                        // the reverse.
                        binding.textViewEmptyState.visibility =
                            if (logs.isEmpty()) View.VISIBLE else View.GONE
                        binding.recyclerViewLogs.visibility =
                            if (logs.isNotEmpty()) View.VISIBLE else View.GONE
                    }

            }
        }
    }

}
