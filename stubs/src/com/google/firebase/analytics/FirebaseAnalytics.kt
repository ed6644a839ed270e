package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

/** Stand-in for Firebase Analytics (no registry here serves it): writes each event to the log. */
class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "$name ${params?.keySet()?.associateWith { params.get(it) } ?: ""}")
    }

    companion object {
        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context) = FirebaseAnalytics()
    }
}
