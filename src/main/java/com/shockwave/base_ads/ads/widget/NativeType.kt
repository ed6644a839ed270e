package com.shockwave.base_ads.ads.widget

/** The colour style a native ad template is drawn in. */
enum class NativeType { LIGHT, DARK }
