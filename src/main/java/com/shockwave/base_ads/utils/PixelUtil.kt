package com.shockwave.base_ads.utils

import android.content.Context

import kotlin.math.roundToInt

object PixelUtil {

    /*
    * Convert value dp to pixel
    * */
    fun dpToPx(context: Context, dp: Int): Int {
        // With a scale of 2.0, 10 dp becomes 20 px.
        return (dp * getPixelScaleFactor(context)).roundToInt()
    }

    /*
    * Convert value pixel to dp
    * */
    fun pxToDp(context: Context, px: Int): Int {
        // With a scale of 2.0, 25 px becomes 12.5, which rounds to 13 dp.
        return (px / getPixelScaleFactor(context)).roundToInt()
    }

    private fun getPixelScaleFactor(context: Context): Float {
        val displayMetrics = context.resources.displayMetrics
        // The logical density that layouts scale dp by, e.g. 2.0 for a 320 dpi bucket.
        return displayMetrics.density
    }
}
