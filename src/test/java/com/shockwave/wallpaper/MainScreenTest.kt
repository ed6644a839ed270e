/*
 * Robolectric tests of MainActivity and the screens it leads to. Most tests start through the
 * splash flow so that FakeBackend's config is stored first. They cover the pager kept in step with
 * the bottom navigation and title, the pro badge, and a blur cover that clears within five
 * seconds. They also cover the home buttons, categories with cache and empty fallbacks, the
 * settings sheet, theme choice, the policy page, and the more-apps row and list.
 */
package com.shockwave.wallpaper

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.shockwave.base_ads.activity.MoreAppActivity
import com.shockwave.base_ads.model.DataModel
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.wallpaper.model.CategoryModel
import com.shockwave.wallpaper.model.SourceType
import com.shockwave.wallpaper.sheet.SettingBottomSheet
import com.shockwave.wallpaper.ui.FavoriteActivity
import com.shockwave.wallpaper.ui.LandScapeActivity
import com.shockwave.wallpaper.ui.MainActivity
import com.shockwave.wallpaper.ui.PolicyActivity
import com.shockwave.wallpaper.ui.SplashActivity
import com.shockwave.wallpaper.ui.ThemeActivity
import com.shockwave.wallpaper.ui.WallPaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stub.billing.BillingClient
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val backend = FakeBackend()

    /**
     * Going through SplashActivity stores the config that MainActivity reads, such as the five
     * more apps.
     */
    private fun startMain() = launch(SplashActivity::class.java).next() as MainActivity

    /**
     * Each call consumes one recorded start, so consecutive clicks are checked in order.
     */
    private fun MainActivity.started(): Intent = shadowOf(this).nextStartedActivity

    /**
     * Selecting page 1 shows the categories page. categoryAgain shows that coming back to it
     * starts a new load. The list found by id is the one the category tests inspect.
     */
    private fun MainActivity.category(): RecyclerView {
        findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        return findViewById(R.id.recyclerView)
    }

    @Test
    fun mainScreenPagesNavigationAndOverlays() {
        val main = startMain()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNav)
        val title = main.findViewById<TextView>(R.id.categories_title)
        pager.currentItem = 1
        // Page 1 selects the favorite nav item and titles the screen Categories. Selecting home
        // moves the pager back to page 0 and the title to Wallpapers.
        assertEquals(R.id.favorite, nav.selectedItemId)
        assertEquals("Categories", title.text)
        nav.selectedItemId = R.id.home
        assertEquals(0, pager.currentItem)
        assertEquals("Wallpapers", title.text)

        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.imagePro).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.viewBlur).visibility)
        // Once the main looper's clock has advanced five seconds, the blur cover must be gone
        // while the pro badge stays.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(5))
        assertEquals(View.GONE, main.findViewById<View>(R.id.viewBlur).visibility)

        // On this screen the pro button leads to FavoriteActivity, and the menu button opens the
        // settings sheet.
        main.findViewById<View>(R.id.fbPro).performClick()
        assertEquals(FavoriteActivity::class.java.name, main.started().component!!.className)
        main.findViewById<View>(R.id.imgMenu).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is SettingBottomSheet)
    }

    @Test
    fun paidAppHidesProBadge() {
        // A static flag on the billing class, so it is reset in finally to keep it from reaching
        // other tests.
        BillingClient.purchased = true
        try {
            // Launched directly, without the splash, since only the badge matters here.
            assertEquals(View.GONE, launch(MainActivity::class.java).findViewById<View>(R.id.imagePro).visibility)
        } finally {
            BillingClient.purchased = false
        }
    }

    @Test
    fun homeOpensWallpaperListsAndLandscape() {
        val main = startMain()
        main.findViewById<View>(R.id.btnLatest).performClick()
        val intent = main.started()
        assertEquals(WallPaperActivity::class.java.name, intent.component!!.className)
        val latest = intent.extras!!
        assertEquals(BuildConfig.KEY, latest.getString("KEY"))
        assertEquals("Latest", latest.getString("NAME"))
        assertTrue(latest.getBoolean(SourceType.LATEST.value))
        main.findViewById<View>(R.id.btnPopular).performClick()
        assertEquals(false, main.started().extras!!.getBoolean(SourceType.LATEST.value))
        main.findViewById<View>(R.id.btnLandScape).performClick()
        assertEquals(LandScapeActivity::class.java.name, main.started().component!!.className)
    }

    @Test
    fun categoriesLoadAndOpenTheirLink() {
        val main = startMain()
        val list = main.category()
        waitUntil { list.adapter!!.itemCount == 1 }
        // A manual measure and layout gives the list a size, so it binds its first row before the
        // lookup.
        list.measure(0, 0); list.layout(0, 0, 320, 470)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Nature", row.findViewById<TextView>(R.id.tvName).text)
        row.performClick()
        // The row opens the category url as intent data and logs a more_app event named after the
        // category.
        assertEquals("https://store.example/nature", main.started().dataString)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "more_app {name=Nature}" })
    }

    @Test
    fun categoriesFallBackToCacheOrNoResult() {
        // The backend fails and nothing is cached, so the page ends on the no-result text with the
        // loading card hidden.
        backend.fail = true
        val main = startMain()
        val list = main.category()
        val noResult = main.findViewById<View>(R.id.tvNoResult)
        waitUntil { noResult.visibility == View.VISIBLE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.card_loading).visibility)

        // A CategoryModel cached under its class name fills the list when the next load fails as
        // well.
        ShareUtils.put(main, CategoryModel::class.java.name, CategoryModel(arrayListOf(CategoryModel.Data("Cars"))))
        main.categoryAgain()
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, noResult.visibility)

        backend.fail = false
        // A successful but empty answer brings the no-result text back even though a cache is
        // stored.
        backend.categories = """{"data":[]}"""
        main.categoryAgain()
        waitUntil { noResult.visibility == View.VISIBLE }
    }

    /**
     * Leaving page 1 and selecting it again is what starts a fresh categories load.
     */
    private fun MainActivity.categoryAgain() {
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        category()
    }

    @Test
    fun settingsSheetOpensThemePolicyFeedback() {
        val main = startMain()
        // Built on the main activity directly rather than through the menu button.
        val sheet = SettingBottomSheet(main)
        sheet.show()
        // The version row shows the app's version name.
        assertEquals("Version 2.6", sheet.findViewById<TextView>(R.id.tvVersion)!!.text)
        sheet.findViewById<View>(R.id.tvTheme)!!.performClick()
        assertEquals(ThemeActivity::class.java.name, main.started().component!!.className)
        sheet.findViewById<View>(R.id.tvPolicy)!!.performClick()
        assertEquals(PolicyActivity::class.java.name, main.started().component!!.className)
        sheet.findViewById<View>(R.id.tvFeedback)!!.performClick()
        // Feedback starts an intent whose data is a mailto link.
        assertEquals("mailto:developer@mail.example", main.started().dataString)
    }

    @Test
    fun themeShowsModeThenSavesAndAppliesChoice() {
        val theme = launch(ThemeActivity::class.java)
        // With no saved DARK_MODE, the system-default radio is checked and the banner frame stays
        // hidden.
        assertEquals(R.id.radio_system_default, theme.findViewById<RadioGroup>(R.id.radio_group_theme).checkedRadioButtonId)
        assertEquals(View.GONE, theme.findViewById<View>(R.id.frame_banner).visibility)
        try {
            // The dark choice both applies MODE_NIGHT_YES and saves it under DARK_MODE, the key
            // AppStartTest shows the splash applying. Night mode is reset afterwards because it is
            // process-wide.
            theme.findViewById<View>(R.id.radio_dark).performClick()
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, ShareUtils.getInt(theme, "DARK_MODE", 0))
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    @Test
    fun policyLoadsStoredLinkOrCloses() {
        // With no config stored yet, the policy screen has no link and finishes at once. After
        // startMain, it loads the stored privacy policy into its WebView.
        assertTrue(launch(PolicyActivity::class.java).isFinishing)
        startMain()
        val policy = launch(PolicyActivity::class.java)
        assertEquals("https://policy.example/p.html", shadowOf(policy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun moreAppsListAndOpenApps() {
        val main = startMain()
        // Five apps, from FakeBackend's config.
        assertEquals(5, main.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        main.findViewById<View>(R.id.more).performClick()
        // Robolectric only records the more link's intent, so the test launches MoreAppActivity
        // with it by hand.
        val more = launch(MoreAppActivity::class.java, main.started())
        val list = more.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 5 }
        // Position 1 is the second app, so its store link ends in 2.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("https://store.example/2", shadowOf(more).nextStartedActivity.dataString)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("more_app") })
    }

    @Test
    fun fewerThanFiveAppsHideMoreLink() {
        ShareUtils.put(launch(SplashActivity::class.java), DataModel::class.java.name, DataModel(arrayListOf(DataModel.MoreApp("A"))))
        // A single stored app, fewer than five, makes the more link INVISIBLE rather than GONE, so
        // it keeps its space.
        assertEquals(View.INVISIBLE, launch(MainActivity::class.java).findViewById<View>(R.id.more).visibility)
    }
}
