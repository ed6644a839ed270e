/*
 * Fills in the shared BaseSplashActivity flow with this app's config URL, its BuildConfig app
 * code, its layout and MainActivity as the next screen. No listeners are added.
 */
package com.shockwave.wallpaper.ui

import com.shockwave.base_ads.activity.BaseSplashActivity
import com.shockwave.wallpaper.BuildConfig
import com.shockwave.wallpaper.R

class SplashActivity : BaseSplashActivity() {
    override fun url() = "https://wallpaper-config.example/"
    override fun codeApp(): Int = BuildConfig.CODE_APP

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun gotoMain(): Class<MainActivity> = MainActivity::class.java
    override fun listener() {

    }
}
