/*
 * Turns the three home buttons into screen launches. Latest and popular both open
 * WallPaperActivity with the app key, the button's title and a flag under SourceType.LATEST.value
 * that says which list. The landscape button opens LandScapeActivity with no extras.
 */
package com.shockwave.wallpaper.ui.fragment

import android.os.Bundle
import android.view.View
import com.shockwave.base_ads.base.BaseFragment
import com.shockwave.wallpaper.BuildConfig
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.model.SourceType
import com.shockwave.wallpaper.ui.LandScapeActivity
import com.shockwave.wallpaper.ui.WallPaperActivity

/** Page 0 of MainActivity: the ways into the wallpaper lists, above the more-apps row. */
class HomeFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_home

    /**
     * Left empty. All the wiring is in listener(), which goes through requireView() and so needs
     * the view to exist already.
     */
    override fun init(view: View) {

    }

    override fun listener() {
        requireView().findViewById<View>(R.id.btnLatest).setOnClickListener {
            openWallPaper(getString(R.string.latest), true)
        }
        requireView().findViewById<View>(R.id.btnPopular).setOnClickListener {
            openWallPaper(getString(R.string.popular), false)
        }
        requireView().findViewById<View>(R.id.btnLandScape).setOnClickListener {
            baseActivity().openNewActivity(LandScapeActivity::class.java, true, false)
        }
    }

    /**
     * latest is true for the latest button and false for popular. WallPaperActivity uses it to
     * open on tab 0 or tab 1.
     */
    private fun openWallPaper(name: String, latest: Boolean) {
        baseActivity().openNewActivity(WallPaperActivity::class.java, Bundle().apply {
            putString("KEY", BuildConfig.KEY)
            putString("NAME", name)
            putBoolean(SourceType.LATEST.value, latest)
        }, true, false)
    }
}
