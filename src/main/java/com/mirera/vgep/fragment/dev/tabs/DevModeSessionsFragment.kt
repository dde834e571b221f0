/*
 * Hosts a two-page swipeable view of session list and stats pages with a tab strip above them.
 * `onViewCreated` first finds the pager and tab views, then sets the adapter and links the tabs to
 * it. `tabTitles` gives both the page count and each tab's label, so its order must match the
 * positions in `createFragment`.
 */
package com.mirera.vgep.fragment.dev.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mirera.vgep.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class DevModeSessionsFragment : Hilt_DevModeSessionsFragment() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private val tabTitles = arrayOf("Sessions", "Stats")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dev_mode_sessions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        setupTabLayout()
    }

    private fun setupViews(view: View) {
        // `!!` throws at once if the inflated layout lacks either id.
        viewPager = view.findViewById(R.id.view_pager_sessions)!!
        tabLayout = view.findViewById(R.id.tab_layout_sessions)!!
    }

    private fun setupTabLayout() {
        // The adapter is tied to this fragment's child manager and view lifecycle, so page fragments
        // follow this view's lifecycle rather than the activity's.
        val adapter = SessionsPagerAdapter(requireActivity())
        viewPager.adapter = adapter

        // The adapter must be set first, because `attach` builds one tab per adapter item and
        // calls the lambda for each position.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    /**
     * The constructor reads `viewLifecycleOwner`, which is only available once the view exists, so
     * this adapter can only be built from `onViewCreated` onward.
     */
    inner class SessionsPagerAdapter(fragmentActivity: androidx.fragment.app.FragmentActivity) : FragmentStateAdapter(this@DevModeSessionsFragment.childFragmentManager, this@DevModeSessionsFragment.viewLifecycleOwner.lifecycle) {
        override fun getItemCount(): Int = tabTitles.size

        override fun createFragment(position: Int): androidx.fragment.app.Fragment {
            return when (position) {
                0 -> DevModeSessionsListFragment()
                1 -> DevModeSessionsStatsFragment()
                else -> DevModeSessionsListFragment()
            }
        }
    }
}
