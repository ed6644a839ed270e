/*
 * The order of the steps matters. onCreate sets the night mode and starts analytics before calling
 * BaseActivity.onCreate. That call sets the layout and then runs init, which sends one GET
 * request. Both the success callback and the error callback navigate on, and both finish this
 * screen.
 */
package com.shockwave.base_ads.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.model.DataModel
import com.shockwave.base_ads.utils.AnalyticsUtils
import com.shockwave.base_ads.utils.ApiUtils
import com.shockwave.base_ads.utils.ShareUtils

/**
 * The app's start: applies the saved theme, fetches the DataModel for codeApp() from url(), stores
 * it and opens gotoMain(); a failed request opens it all the same.
 */
abstract class BaseSplashActivity : BaseActivity() {

    abstract fun url(): String

    abstract fun codeApp(): Int

    abstract fun gotoMain(): Class<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        // If "DARK_MODE" was never saved, the mode follows the system. The mode is set before
        // super.onCreate so the layout inflated there already uses it.
        AppCompatDelegate.setDefaultNightMode(
            ShareUtils.getInt(this, "DARK_MODE", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        )
        AnalyticsUtils.initFirebaseAnalytic(this)
        // This runs setContentView, init and listener in that order. init therefore sends the
        // request only after the layout exists.
        super.onCreate(savedInstanceState)
    }

    override fun init() {
        AndroidNetworking.get(url())
            .addQueryParameter("code_app", codeApp().toString())
            .setPriority(Priority.HIGH)
            .setOkHttpClient(ApiUtils.getOkHttpClient())
            .build()
            .getAsObject(DataModel::class.java, object : ParsedRequestListener<DataModel> {
                override fun onResponse(response: DataModel) {
                    // The JSON is keyed by DataModel's class name, so readers must use that same
                    // key.
                    ShareUtils.put(this@BaseSplashActivity, DataModel::class.java.name, response)
                    // false skips the fade, and true finishes the splash so Back does not return
                    // to it.
                    openNewActivity(gotoMain(), false, true)
                }

                override fun onError(anError: ANError) {
                    // On failure the DataModel stored by an earlier run, if there is one, stays as
                    // it was.
                    openNewActivity(gotoMain(), false, true)
                }
            })
    }
}
