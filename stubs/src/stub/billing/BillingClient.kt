package stub.billing

import android.content.Context

/** Stand-in for the store's billing service: the app is unpaid unless a test's own call sets purchased. */
object BillingClient {

    var purchased = false

    @Suppress("UNUSED_PARAMETER")
    fun isPurchased(context: Context, callback: (Boolean) -> Unit) {
        callback(purchased)
    }
}
