package com.shockwave.base_ads.utils

import android.content.Context
import android.util.DisplayMetrics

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
        // The scale comes from the screen's horizontal dpi over 160, e.g. xdpi 320 gives 2.0.
        return displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT
    }
}
