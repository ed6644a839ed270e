package com.shockwave.base_ads.ads.widget

import android.content.Context
import android.util.AttributeSet

/** The slot a native banner ad is shown in (the small template). */
class NativeBannerAds @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NativeAds(context, attrs)
