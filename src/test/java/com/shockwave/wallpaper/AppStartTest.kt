/*
 * Robolectric tests of app start against FakeBackend. SplashActivity must open MainActivity,
 * finish, and store the fetched config under the DataModel class name. When the backend fails it
 * must still open MainActivity, with nothing stored. A saved DARK_MODE value must become the
 * default night mode.
 */
package com.shockwave.wallpaper

import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import com.shockwave.base_ads.model.DataModel
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.wallpaper.ui.MainActivity
import com.shockwave.wallpaper.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val backend = FakeBackend()

    @Test
    fun splashStoresConfigAndOpensMain() {
        val splash = launch(SplashActivity::class.java)
        assertTrue(splash.next() is MainActivity)
        assertTrue(splash.isFinishing)
        val stored = ShareUtils[splash, DataModel::class.java.name, DataModel::class.java]!!
        // Five more apps, as FakeBackend's config holds.
        assertEquals(5, stored.moreApps.size)
        assertEquals("https://policy.example/p.html", stored.privacyPolicy)
        // The config request is the first one the server recorded, and its path carries
        // code_app=22 as the only query.
        assertEquals("/?code_app=22", backend.server.takeRequest().path)
    }

    @Test
    fun failedConfigStillOpensMain() {
        backend.fail = true
        val splash = launch(SplashActivity::class.java)
        assertTrue(splash.next() is MainActivity)
        assertNull(ShareUtils[splash, DataModel::class.java.name, DataModel::class.java])
    }

    @Test
    fun startAppliesSavedTheme() {
        // Saved before launch so the splash screen finds it when it is created.
        ShareUtils.putInt(RuntimeEnvironment.getApplication(), "DARK_MODE", AppCompatDelegate.MODE_NIGHT_YES)
        try {
            launch(SplashActivity::class.java)
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        } finally {
            // Night mode is process-wide, so it goes back to following the system even when the
            // assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
