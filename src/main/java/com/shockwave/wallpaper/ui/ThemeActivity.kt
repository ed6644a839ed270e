/*
 * Lets the user choose a light, dark or system-default theme. init ticks the radio button that
 * matches AppCompatDelegate's current default night mode and loads a banner. Each radio click goes
 * through saveTheme, which stores the mode under "DARK_MODE", applies it across the app and logs
 * an analytics event.
 */
package com.shockwave.wallpaper.ui

import androidx.appcompat.app.AppCompatDelegate
import com.shockwave.base_ads.ads.BaseAds
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.utils.AnalyticsUtils
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.wallpaper.R
import kotlinx.android.synthetic.main.activity_theme.*

class ThemeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_theme
    }

    override fun init() {
        setCheckRadioGroup()
        BaseAds.loadBanner(this, 0, frame_banner)
    }

    override fun listener() {
        btnBack.setOnClickListener {
            onBackPressed()
        }

        radio_light.setOnClickListener {
            saveTheme(AppCompatDelegate.MODE_NIGHT_NO)
        }

        radio_dark.setOnClickListener {
            saveTheme(AppCompatDelegate.MODE_NIGHT_YES)
        }

        radio_system_default.setOnClickListener {
            saveTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    private fun saveTheme(value: Int) {
        // The mode is stored before it is applied, because setDefaultNightMode can recreate
        // running activities, this one included, when the mode actually changes.
        ShareUtils.putInt(this, "DARK_MODE", value)
        AppCompatDelegate.setDefaultNightMode(value)
        AnalyticsUtils.pushEventAnalytic("dark_mode", null)
    }

    private fun setCheckRadioGroup() {
        val currentNightMode = AppCompatDelegate.getDefaultNightMode()
        when (currentNightMode) {
            AppCompatDelegate.MODE_NIGHT_NO -> { // Night mode is not active, we're using the light theme
                radio_group_theme.check(R.id.radio_light)
            }
            AppCompatDelegate.MODE_NIGHT_YES -> { // Night mode is active, we're using dark theme
                radio_group_theme.check(R.id.radio_dark)
            }
            else -> {
                radio_group_theme.check(R.id.radio_system_default)
            }
        }
    }

}
