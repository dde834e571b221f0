/*
 * Builds the bypass settings screen by inflating its layout, looking up five required views and
 * keeping them together in a binding. When all five are found, it sets up a two-page pager with
 * tab titles, back-press handling and a subscription button. If any view is missing, it throws an
 * exception that names the missing view. The binding lives only between onCreateView and
 * onDestroyView, where it is cleared.
 */
package com.mirera.vgep.fragment.bypass

import app.adapters.BypassPagerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import com.bumptech.glide.f_2
import com.google.android.material.tabs.TabLayout
import androidx.activity.addCallback
import databinding.FragmentBypassBinding
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayoutMediator

class BypassFragment : Fragment() {
    /**
     * Set only when every required view is found, and reset to null in onDestroyView so the
     * fragment keeps no views after its view is destroyed.
     */
    private var binding: FragmentBypassBinding? = null

    private fun disableViewPagerStretching(pager: ViewPager2){
        // ViewPager2 holds its pages in an inner RecyclerView as its first child. Turning off that
        // child's overscroll removes the edge effect at the first and last page. Any other child
        // type is left unchanged.
        val v = pager.getChildAt(0)
        if (v is RecyclerView) {
            v.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_bypass, container, false)
        val subscriptionButton = view.findViewById<ImageView?>(R.id.subscription_button)
        val tabLayout = view.findViewById<TabLayout?>(R.id.tabLayout)
        val title = view.findViewById<TextView?>(R.id.top_app_bar_title)
        val topLayOut = view.findViewById<ConstraintLayout?>(R.id.top_bypass_bar)
        val viewPager = view.findViewById<ViewPager2?>(R.id.viewPager)
        if (subscriptionButton != null &&
            tabLayout != null &&
            title != null &&
            topLayOut != null &&
            viewPager != null
        ) {
            val binding = view as ConstraintLayout
            this.binding = FragmentBypassBinding(binding, subscriptionButton, tabLayout, title, topLayOut, viewPager)
            val bypassPageAdapter = BypassPagerAdapter(
                this
            )
            // The order of addFragment calls sets the tab positions: position 0 is the app page
            // and position 1 is the domain page. The mediator below reads pageTitles by that same
            // index.
            bypassPageAdapter.addFragment(AppBypassFragment(), resources.getString(R.string.app))
            bypassPageAdapter.addFragment(
                DomainBypassFragment(), resources.getString(
                    R.string.domain
                )
            )
            // Back press returns to the VPN connection screen
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                // With inclusive set to false, vpnConnectionFragment stays on the back stack and
                // only the entries above it are popped.
                NavHostFragment.findNavController(this@BypassFragment).popBackStack(R.id.vpnConnectionFragment, false)
            }
            viewPager.adapter = bypassPageAdapter
            disableViewPagerStretching(viewPager)
            // The adapter is set first because TabLayoutMediator.attach requires the pager to
            // already have one.
            TabLayoutMediator(
                tabLayout, viewPager
            ) { tab, position ->
                tab.setText(
                    bypassPageAdapter.pageTitles[position]
                )
            }.attach()
            subscriptionButton.setOnClickListener {
                f_2.performHapticClick(it)
                // If the fragment is no longer attached, activity is null and the click ends here
                // without starting anything.
                val nnActivity = activity ?: return@setOnClickListener
                val subscriptionIntent = Intent(nnActivity, SubscriptionActivity::class.java)
                subscriptionIntent.putExtra("from", "BYPASS SCREEN")
                startActivity(subscriptionIntent)
            }
            return binding
        }

        // The checks run in order, so only the first missing view is named. For example, if both
        // tabLayout and title are missing, the message names tabLayout.
        val missingId = when {
            subscriptionButton == null -> R.id.subscription_button
            tabLayout == null -> R.id.tabLayout
            title == null -> R.id.top_app_bar_title
            topLayOut == null -> R.id.top_bypass_bar
            else -> R.id.viewPager
        }
        throw NullPointerException(
            "Missing required view with ID: "
                    + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
