package com.shockwave.base_ads.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.shockwave.base_ads.ads.widget.NativeAds
import com.shockwave.base_ads.ads.widget.NativeBannerAds
import stub.ads.AdNetwork

object BaseAds {

    fun loadBanner(activity: Activity, index: Int, container: ViewGroup) {
        // The callback gets the loaded view or null, and show then fills or hides the container.
        AdNetwork.load(activity, AdNetwork.BANNER, index) { show(container, it) }
    }

    /** Native slots are part of every list built on BaseAd2Adapter. */
    fun hasNative() = true

    fun loadBaseNativeAd(context: Context, index: Int, native: NativeAds) {
        // The same fill-or-hide rule applies to the native slot.
        AdNetwork.load(context, AdNetwork.NATIVE, index) { show(native, it) }
    }

    fun loadBaseNativeBannerAd(context: Context, index: Int, native: NativeBannerAds) {
        AdNetwork.load(context, AdNetwork.NATIVE_BANNER, index) { show(native, it) }
    }

    // An unfilled request hides the container, so the screen shows no empty ad frame.
    private fun show(container: ViewGroup, ad: View?) {
        // Cleared first so a reload replaces the previous ad rather than stacking a second one.
        container.removeAllViews()
        if (ad == null) {
            container.visibility = View.GONE
        } else {
            container.addView(ad)
            container.visibility = View.VISIBLE
        }
    }
}
