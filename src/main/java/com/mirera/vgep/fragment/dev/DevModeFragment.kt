/*
 * Shows a developer-tools screen as a ViewPager2 with a TabLayout, with one page for each tool
 * switched on in the remote config's dev_tools flags. onCreateView inflates and checks the layout,
 * wraps it in a MainPagerBinding and builds two structures that share positions: enabledTabTitles
 * for labels and tabIndexMap from pager position to a TAB_* constant. onViewCreated then sets the
 * pager adapter, which turns each position into a tab fragment through tabIndexMap, and the
 * mediator, which labels tabs from enabledTabTitles. Both depend on the list being built before
 * the adapter asks for pages.
 */
package com.mirera.vgep.fragment.dev

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.R
import com.mirera.vgep.fragment.dev.tabs.DevModeAdsAnalyticsFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeAppLogsFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeConnectionStatusFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeDataUsageFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeEventsFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeFirestoreFragment
import com.mirera.vgep.fragment.dev.tabs.DevModePremiumFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeSocketSessionLogsFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeUpdateAdsTimeFragment
import com.bumptech.glide.f_2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.MainPagerBinding
import javax.inject.Inject
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
/**
 * Developer tools screen showing one tab per dev tool enabled in the remote config.
 */
@AndroidEntryPoint
class DevModeFragment : Hilt_DevModeFragment() {

    /**
     * Set only once every required child view is found, and cleared in onDestroyView, so code run
     * outside the view lifecycle sees null.
     */
    private var binding: MainPagerBinding? = null

    /**
     * Read by buildEnabledTabsList during onCreateView, so Hilt injection must already have filled
     * it by then.
     */
    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    /**
     * Copied from the binding in setupViews; setupTabLayout reads both, so setupViews has to run
     * first or access throws UninitializedPropertyAccessException.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    // All possible tab titles, indexed by the TAB_* constants:
    // TAB_SOCKET_SESSION_LOGS=0, TAB_EVENTS=1, TAB_PREMIUM_MODE=2, TAB_SESSIONS=3,
    // TAB_DATA_USAGE=4, TAB_CONNECTION_STATUS=5, TAB_ADS_ANALYTICS=6, TAB_FIRESTORE=7,
    // TAB_ADS_TIME=8, TAB_APP_LOGS=9
    private val allTabTitles =
        arrayOf(
            "Socket Logs",
            "Events",
            "Premium Mode",
            "Sessions",
            "Data Usage",
            "Connection Status",
            "Ads Analytics",
            "Firestore",
            "Ads Time",
            "App Logs",
        )

    // Built in buildEnabledTabsList() based on which devToolConfig.dev_tools flags are true.
    // TAB_SOCKET_SESSION_LOGS and TAB_APP_LOGS are always included; others are conditionally added.
    private var enabledTabTitles: Array<String> = arrayOf()

    // Maps the dynamic list position to the original tab constant (TAB_*).
    // e.g. if only TAB_SOCKET_SESSION_LOGS, TAB_EVENTS are enabled:
    // map = { 0→0, 1→1 }
    private var tabIndexMap: MutableMap<Int, Int> = mutableMapOf()

    /**
     * Appends titles in the fixed TAB_* order, recording each title's list index before adding it
     * so map keys and title positions match. With only the events and firestore flags true, the
     * list becomes Socket Logs, Events, Firestore, App Logs and the map becomes {0→0, 1→1, 2→7,
     * 3→9}.
     */
    private fun buildEnabledTabsList() {
        val devTools = remoteConfigManager.devToolConfig.dev_tools
        val list = ArrayList<String>()
        // Cleared first so a rebuilt view does not keep positions from an earlier config.
        tabIndexMap.clear()
        tabIndexMap[list.size] = TAB_SOCKET_SESSION_LOGS
        list.add(allTabTitles[TAB_SOCKET_SESSION_LOGS])
        if (devTools.events) {
            tabIndexMap[list.size] = TAB_EVENTS
            list.add(allTabTitles[TAB_EVENTS])
        }
        if (devTools.premium_mode) {
            tabIndexMap[list.size] = TAB_PREMIUM_MODE
            list.add(allTabTitles[TAB_PREMIUM_MODE])
        }
        if (devTools.sessions) {
            tabIndexMap[list.size] = TAB_SESSIONS
            list.add(allTabTitles[TAB_SESSIONS])
        }
        if (devTools.data_usage) {
            tabIndexMap[list.size] = TAB_DATA_USAGE
            list.add(allTabTitles[TAB_DATA_USAGE])
        }
        if (devTools.connection_status) {
            tabIndexMap[list.size] = TAB_CONNECTION_STATUS
            list.add(allTabTitles[TAB_CONNECTION_STATUS])
        }
        if (devTools.ads_analytics) {
            tabIndexMap[list.size] = TAB_ADS_ANALYTICS
            list.add(allTabTitles[TAB_ADS_ANALYTICS])
        }
        if (devTools.firestore) {
            tabIndexMap[list.size] = TAB_FIRESTORE
            list.add(allTabTitles[TAB_FIRESTORE])
        }
        if (devTools.ads_time) {
            tabIndexMap[list.size] = TAB_ADS_TIME
            list.add(allTabTitles[TAB_ADS_TIME])
        }
        // Added last after all optional tabs, so App Logs always takes the final position.
        tabIndexMap[list.size] = TAB_APP_LOGS
        list.add(allTabTitles[TAB_APP_LOGS])
        enabledTabTitles = list.toTypedArray()
    }

    /**
     * Looks up each required child in turn, updating id before every lookup so that, if one is
     * missing, the exception names that exact view. Guidelines, the top bar and the title are only
     * checked for presence and are not kept in the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dev_mode, container, false)
        var id = R.id.guideline_dev_mode_3
        if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
            id = R.id.guideline_dev_mode_4
            if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
                id = R.id.iv_back_button
                val backButton = ViewBindings.findChildViewById<ImageView>(view, id)
                if (backButton != null) {
                    id = R.id.tab_layout
                    val tabs = ViewBindings.findChildViewById<TabLayout>(view, id)
                    if (tabs != null) {
                        id = R.id.top_dev_mode_bar
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                            id = R.id.top_dev_mode_title
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.view_pager
                                val pager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                if (pager != null) {
                                    // The cast requires the layout's root to be a
                                    // ConstraintLayout.
                                    binding = MainPagerBinding(view as ConstraintLayout, backButton, tabs, pager)
                                    // Built here, before onViewCreated attaches the adapter and
                                    // mediator, so item count and titles are ready when the pager
                                    // first asks.
                                    buildEnabledTabsList()
                                    return binding?.rootLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Order matters: the pager and tab fields are set by setupViews before setupTabLayout uses
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupTabLayout()
        setupBackButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is no longer held through it.
        binding = null
    }

    private fun setupViews() {
        binding?.let {
            viewPager = it.viewPager
            tabLayout = it.tabLayout
        }
    }

    private fun setupTabLayout() {
        // The adapter is bound to this fragment's child fragment manager and view lifecycle, so
        // pages are removed together with the view.
        viewPager.adapter = DevModePagerAdapter(requireActivity())
        // Positions here are pager positions, which match enabledTabTitles indices because
        // getItemCount returns that array's size.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            // Uses enabledTabTitles[position] to set the label
            tab.text = enabledTabTitles[position]
        }.attach()
    }

    private fun setupBackButton() {
        // Uses the binding's logoView; with a null binding no listener is set.
        binding?.logoView?.setOnClickListener { view ->
            f_2.performHapticClick(view)
            // Returns to the previous destination in the navigation graph.
            findNavController().navigateUp()
        }
    }

    inner class DevModePagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
        /**
         * The page count comes from the titles array, which has one entry for each key in
         * tabIndexMap.
         */
        override fun getItemCount(): Int = enabledTabTitles.size

        /**
         * Turns a pager position into its TAB_* constant through tabIndexMap, then makes a new
         * fragment of that type. FragmentStateAdapter calls this each time a page must be
         * recreated, so a fresh instance is returned each time.
         */
        override fun createFragment(position: Int): Fragment {
            // Uses tabIndexMap.get(position) to resolve the actual tab constant
            val originalTab = tabIndexMap[position] ?: TAB_SOCKET_SESSION_LOGS
            return when (originalTab) {
                TAB_SOCKET_SESSION_LOGS -> DevModeSocketSessionLogsFragment()
                TAB_EVENTS -> DevModeEventsFragment()
                TAB_PREMIUM_MODE -> DevModePremiumFragment()
                TAB_SESSIONS -> DevModeSessionsFragment()
                TAB_DATA_USAGE -> DevModeDataUsageFragment()
                TAB_CONNECTION_STATUS -> DevModeConnectionStatusFragment()
                TAB_ADS_ANALYTICS -> DevModeAdsAnalyticsFragment()
                TAB_FIRESTORE -> DevModeFirestoreFragment()
                TAB_ADS_TIME -> DevModeUpdateAdsTimeFragment()
                TAB_APP_LOGS -> DevModeAppLogsFragment()
                else -> DevModeEventsFragment()
            }
        }
    }

    /**
     * These values are used both as indexes into allTabTitles and as values in tabIndexMap, so
     * they must stay within 0..9 in array order. A new tab needs a title entry, a flag branch in
     * buildEnabledTabsList and a case in createFragment.
     */
    companion object {
        private const val TAB_SOCKET_SESSION_LOGS = 0
        private const val TAB_EVENTS = 1
        private const val TAB_PREMIUM_MODE = 2
        private const val TAB_SESSIONS = 3
        private const val TAB_DATA_USAGE = 4
        private const val TAB_CONNECTION_STATUS = 5
        private const val TAB_ADS_ANALYTICS = 6
        private const val TAB_FIRESTORE = 7
        private const val TAB_ADS_TIME = 8
        private const val TAB_APP_LOGS = 9
    }
}
