/*
 * Backs the Bypass ViewPager2 with fragments and titles that are added together through
 * addFragment, so position i in both lists refers to the same tab. createFragment hands back the
 * stored instance instead of building a new one.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mirera.vgep.fragment.bypass.BypassFragment

/**
 * ViewPager2 adapter for the Bypass tabs.
 */
class BypassPagerAdapter(fragment: BypassFragment) : FragmentStateAdapter(fragment) {

    val fragments = ArrayList<Fragment>()
    val pageTitles = ArrayList<String>()

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        pageTitles.add(title)
    }


}
