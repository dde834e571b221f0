/*
 * Shows a developer tab that counts how many times each event name appears in the events stream
 * from EventsViewModel. onViewCreated finds the container and starts collecting. On each emission,
 * events are grouped by eventName and counted, and the container is rebuilt from scratch. The
 * result is one card per name, highest count first, or a placeholder text when there are no
 * events. Collection runs only while the view lifecycle is at least STARTED.
 */
package com.mirera.vgep.fragment.dev.tabs

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.session.EventsViewModel

@AndroidEntryPoint
class DevModeAdsAnalyticsFragment : Hilt_DevModeAdsAnalyticsFragment() {

    /**
     * Assigned in onViewCreated before collection starts, then cleared and refilled on every
     * emission.
     */
    private lateinit var eventsContainer: LinearLayout
    private val viewModel: EventsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dev_mode_ads_analytics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a missing view id fail here, at view creation, instead of later inside the
        // collector.
        eventsContainer = view.findViewById(R.id.ll_events_container)!!

        observeViewModel()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Cancels the collector when the view drops below STARTED and launches a new one on
            // return, so each return to STARTED collects the flow again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // For example, events named a, b, a become the map {a=2, b=1}.
                viewModel.events.collect { events ->
                    updateEventCountsUI(events.groupingBy { it.eventName }.eachCount())
                }
            }
        }
    }

    /**
     * Rebuilds the whole list on each call instead of updating cards in place. Equal counts keep
     * their order of first appearance, since eachCount keeps insertion order and
     * sortedByDescending is stable.
     */
    private fun updateEventCountsUI(eventCounts: Map<String, Int>) {
        // Clear existing views
        eventsContainer.removeAllViews()

        // An empty events list gives an empty map, so only the placeholder is shown.
        if (eventCounts.isEmpty()) {
            showNoEventsMessage()
            return
        }

        // Sort events by count (highest to lowest) and create cards
        eventCounts.toList()
            .sortedByDescending { it.second }
            .forEach { (eventTitle, count) ->
                val eventCard = createEventCard(eventTitle, count)
                eventsContainer.addView(eventCard)
            }
    }

    private fun createEventCard(title: String, count: Int): CardView {
        // Create CardView programmatically
        val cardView = CardView(requireContext())
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins, radius and paddings here are raw pixel values, not dp.
        layoutParams.setMargins(0, 0, 0, 16)
        cardView.layoutParams = layoutParams
        cardView.radius = 12f
        cardView.cardElevation = 4f
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.white)
        )

        // Create inner layout
        val innerLayout = LinearLayout(requireContext())
        innerLayout.orientation = LinearLayout.VERTICAL
        innerLayout.setPadding(24, 16, 24, 16)

        // Create title TextView
        val titleTextView = TextView(requireContext())
        titleTextView.text = title
        titleTextView.textSize = 18f
        titleTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        titleTextView.typeface = Typeface.DEFAULT_BOLD

        // Create count TextView
        val countTextView = TextView(requireContext())
        countTextView.text = "Count: $count"
        countTextView.textSize = 16f
        countTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_secondary))
        countTextView.setPadding(0, 8, 0, 0)

        // Add views to layout
        innerLayout.addView(titleTextView)
        innerLayout.addView(countTextView)
        cardView.addView(innerLayout)

        return cardView
    }

    /**
     * Runs only right after removeAllViews, so this text is the container's sole child.
     */
    private fun showNoEventsMessage() {
        val noEventsTextView = TextView(requireContext())
        noEventsTextView.text = "No ADS events found"
        noEventsTextView.textSize = 16f
        noEventsTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey))
        noEventsTextView.setPadding(16, 32, 16, 16)
        eventsContainer.addView(noEventsTextView)
    }

}
