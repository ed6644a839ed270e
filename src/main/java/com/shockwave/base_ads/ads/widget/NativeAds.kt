package com.shockwave.base_ads.ads.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The slot a native ad is shown in (the medium template). */
open class NativeAds @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * LIGHT until setNativeType is called.
     */
    private var nativeType = NativeType.LIGHT

    fun setNativeType(type: NativeType) {
        nativeType = type
    }
}
