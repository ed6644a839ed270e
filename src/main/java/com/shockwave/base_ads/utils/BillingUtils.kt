package com.shockwave.base_ads.utils

import android.app.Activity
import android.view.View
import stub.billing.BillingClient

object BillingUtils {

    /** Shows the PRO badge until the store says the app is bought. */
    fun checkBilling(activity: Activity, imgPro: View) {
        // The badge keeps its current visibility until the callback arrives.
        BillingClient.isPurchased(activity) { purchased ->
            imgPro.visibility = if (purchased) View.GONE else View.VISIBLE
        }
    }
}
