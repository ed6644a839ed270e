/*
 * Keeps one shared FirebaseAnalytics instance in a LiveData. Events pushed before
 * initFirebaseAnalytic has run are silently dropped by the null-safe call.
 */
package com.shockwave.base_ads.utils

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsUtils {

    private val firebaseAnalytics: MutableLiveData<FirebaseAnalytics> = MutableLiveData()

    fun initFirebaseAnalytic(context: Context) {
        // LiveData only allows this setter on the main thread.
        firebaseAnalytics.value = FirebaseAnalytics.getInstance(context)
    }

    fun pushEventAnalytic(nameEvent: String, bundle: Bundle?) {
        firebaseAnalytics.value?.logEvent(nameEvent, bundle)
    }
}
