/*
 * Serves a fixed list of BaseFragment instances to a ViewPager by index, with the list size as the
 * count.
 */
package com.shockwave.wallpaper.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.shockwave.base_ads.base.BaseFragment

@Suppress("DEPRECATION")
open class MainPagerAdapter(fm: FragmentManager, private val list: ArrayList<BaseFragment>) :
    FragmentPagerAdapter(fm) {

    /**
     * Returns the stored instance itself; the list must not change while the pager uses it.
     */
    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount() = list.size
}
