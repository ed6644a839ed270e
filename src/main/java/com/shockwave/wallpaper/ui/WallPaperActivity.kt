/*
 * Shows one wallpaper collection as three swipeable tabs, latest, popular and live, with a banner
 * ad. init must run handlerFragment before setUpViewPager, because the pager adapter is built from
 * listFragment, which handlerFragment fills. Name and key come from baseBundle. For every key
 * except "pacific_rim", the icon and link also come from the bundle and are passed to each
 * fragment's newInstance. After a short delay the pager switches to a tab chosen by a boolean flag
 * in the bundle.
 */
package com.shockwave.wallpaper.ui

import android.os.Handler
import com.shockwave.base_ads.ads.BaseAds
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.base.BaseFragment
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.model.SourceType
import com.shockwave.wallpaper.pager.WallPagerPagerAdapter
import com.shockwave.wallpaper.ui.fragment.LatestFragment
import com.shockwave.wallpaper.ui.fragment.LiveFragment
import com.shockwave.wallpaper.ui.fragment.PopularFragment
import kotlinx.android.synthetic.main.activity_wall_paper.*

class WallPaperActivity : BaseActivity() {
    private lateinit var popularFragment: PopularFragment
    private lateinit var latestFragment: LatestFragment
    private lateinit var liveFragment: LiveFragment
    private var listFragment = ArrayList<BaseFragment>()
    private lateinit var viewPagerAdapter: WallPagerPagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper
    }

    override fun init() {
        handlerFragment()
        setUpViewPager()
    }

    // The banner is loaded again on every resume, not just once in init.
    override fun onResume() {
        super.onResume()
        BaseAds.loadBanner(this, 0, frame_banner)
    }

    private fun handlerFragment() {
        // The !! calls throw a NullPointerException if the bundle or the KEY or NAME extra is
        // missing, so callers must always pass both.
        val key = baseBundle?.getString("KEY")!!
        val name = baseBundle?.getString("NAME")!!
        txtName.text = name
        // For "pacific_rim" the fragments are built with no arguments, so ICON and LINK are not
        // read and may be absent.
        if (key == "pacific_rim") {
            latestFragment = LatestFragment()
            popularFragment = PopularFragment()
            liveFragment = LiveFragment()
        } else {
            val icon = baseBundle?.getString("ICON")!!
            val link = baseBundle?.getString("LINK")!!
            latestFragment = LatestFragment.newInstance(name, icon, link, key)
            popularFragment = PopularFragment.newInstance(name, icon, link, key)
            liveFragment = LiveFragment.newInstance(name, icon, link, key)
        }

        // The order of these adds fixes the tab positions: 0 is latest, 1 is popular and 2 is
        // live. The setCurrentItem indices below rely on this.
        listFragment.add(latestFragment)
        listFragment.add(popularFragment)
        listFragment.add(liveFragment)
    }

    private fun setUpViewPager() {
        viewPagerAdapter = WallPagerPagerAdapter(supportFragmentManager, listFragment)
        viewPager.adapter = viewPagerAdapter
        // With three fragments the limit is 3, more than the two other pages, so no tab is
        // destroyed while swiping.
        viewPager.offscreenPageLimit = listFragment.size
        tab.setViewPager(viewPager)

        // Open the latest tab when requested, otherwise the popular one
        Handler().postDelayed({
            // The 200 ms delay lets the pager and tab strip finish setting up before the switch.
            // The flag is read under SourceType.LATEST.value, and a missing bundle or a false flag
            // selects index 1.
            val bundle = baseBundle
            if (bundle != null && bundle.getBoolean(SourceType.LATEST.value)) {
                viewPager.setCurrentItem(0, true)
            } else {
                viewPager.setCurrentItem(1, true)
            }
        }, 200)
    }

    override fun listener() {
        btnBack.setOnClickListener {
            onBackPressed()
        }
    }
}
