package com.shockwave.base_ads.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri

object NetWorkUtils {

    /** Opens the link, a store page or any other url, in the app that handles it. */
    fun intentToChPlay(context: Context, url: String) {
        // Throws ActivityNotFoundException when no app handles the url.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @Suppress("DEPRECATION")
    fun isNetworkConnected(activity: Context): Boolean {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False both when there is no active network and when it is not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
