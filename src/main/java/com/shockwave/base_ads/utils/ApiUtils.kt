/*
 * Shares one OkHttpClient, built on first use with 30-second connect and read timeouts.
 */
package com.shockwave.base_ads.utils

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object ApiUtils {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
     * client.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun getOkHttpClient(): OkHttpClient = client
}
