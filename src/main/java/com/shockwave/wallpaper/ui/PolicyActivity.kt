/*
 * Shows the privacy policy in a web view. init loads a banner ad, reads the stored DataModel from
 * ShareUtils and opens its privacyPolicy URL.
 */
package com.shockwave.wallpaper.ui

import com.shockwave.base_ads.ads.BaseAds
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.model.DataModel
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.wallpaper.R
import kotlinx.android.synthetic.main.activity_policy.*

class PolicyActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_policy

    override fun init() {
        BaseAds.loadBanner(this, 0, frame_banner)

        val data = ShareUtils.get(this, DataModel::class.java.name, DataModel::class.java)
        // If no DataModel has been saved, the screen closes straight away instead of showing an
        // empty web view.
        if (data == null) {
            onBackPressed()
            return
        }
        webView.loadUrl(data.privacyPolicy)
    }

    override fun listener() {
        btnBack.setOnClickListener {
            onBackPressed()
        }
    }

}
