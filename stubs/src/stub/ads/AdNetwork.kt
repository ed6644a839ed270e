package stub.ads

import android.content.Context
import android.util.Log
import android.view.View

/** Stand-in for the ad network's SDK: it has no ads to give, so every request answers unfilled. */
object AdNetwork {

    const val BANNER = "banner"
    const val NATIVE = "native"
    const val NATIVE_BANNER = "native_banner"

    @Suppress("UNUSED_PARAMETER")
    fun load(context: Context, format: String, index: Int, onResult: (View?) -> Unit) {
        Log.i("AdNetwork", "no fill: $format #$index")
        onResult(null)
    }
}
