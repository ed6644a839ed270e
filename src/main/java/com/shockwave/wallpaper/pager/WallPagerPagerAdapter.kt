package com.shockwave.wallpaper.pager

import androidx.fragment.app.FragmentManager
import com.shockwave.base_ads.base.BaseFragment

/** The latest, popular and live pages, titled for the tab strip. */
class WallPagerPagerAdapter(fm: FragmentManager, list: ArrayList<BaseFragment>) : MainPagerAdapter(fm, list) {

    private val titles = arrayOf("Latest", "Popular", "Live")

    /**
     * The titles assume exactly three pages; a fourth position throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int) = titles[position]
}
