/*
 * Hosts a home fragment and a category fragment in a ViewPager kept in step with a bottom
 * navigation bar both ways. init builds the fragment list before creating the pager adapter,
 * checks purchase state for the pro image and starts a five-second timer that hides the blur
 * overlay if it is still showing. Swiping selects the matching menu item and sets the title, and
 * selecting a menu item moves the pager. Each selection of page 1 asks the category fragment to
 * load its list. A floating button opens favorites and the menu icon opens the settings sheet.
 */
package com.shockwave.wallpaper.ui

import android.os.CountDownTimer
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.shockwave.base_ads.activity.BaseMainActivity
import com.shockwave.base_ads.base.BaseFragment
import com.shockwave.base_ads.utils.BillingUtils
import com.shockwave.wallpaper.BuildConfig
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.pager.MainPagerAdapter
import com.shockwave.wallpaper.sheet.SettingBottomSheet
import com.shockwave.wallpaper.ui.fragment.CategoryFragment
import com.shockwave.wallpaper.ui.fragment.HomeFragment
import java.util.ArrayList

class MainActivity : BaseMainActivity(), ViewPager.OnPageChangeListener,
    BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Insertion order sets the page index: home is 0 and category is 1, matching the menu order
     * onPageSelected relies on.
     */
    private var listFragment = ArrayList<BaseFragment>()
    private lateinit var homeFragment: HomeFragment
    private lateinit var categoryFragment: CategoryFragment
    private lateinit var viewPagerAdapter: MainPagerAdapter

    override fun getLayoutId() = R.layout.activity_main

    override fun init() {
        // Must run before the pager adapter is built, since the adapter takes this list.
        handlerFragment()
        viewPagerAdapter = MainPagerAdapter(supportFragmentManager, listFragment)

        //Apply Adapter
        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        // With a limit equal to the page count (2), both fragments are kept alive while swiping
        // between them.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = listFragment.size

        //Check Purchase
        BillingUtils.checkBilling(activity = this, imgPro = findViewById<RelativeLayout>(R.id.imagePro))

        //Hide ViewBlur after 5 seconds
        object : CountDownTimer(5000, 1000) {
            // Ticks once a second; if the overlay is already gone, cancel stops the timer before
            // onFinish.
            override fun onTick(millisUntilFinished: Long) {
                if (findViewById<ConstraintLayout>(R.id.viewBlur).visibility == View.GONE) {
                    cancel()
                }
            }

            // After five seconds the overlay is hidden only if it is still visible.
            override fun onFinish() {
                if (findViewById<ConstraintLayout>(R.id.viewBlur).visibility == View.VISIBLE) {
                    runOnUiThread {
                        findViewById<ConstraintLayout>(R.id.viewBlur).visibility = View.GONE
                    }
                }
            }
        }.start()
    }

    //Handler Fragment
    private fun handlerFragment() {
        homeFragment = HomeFragment()
        categoryFragment = CategoryFragment()
        //Them fragment
        listFragment.add(homeFragment)
        listFragment.add(categoryFragment)
    }

    /**
     * Setting a null click listener still marks the blur overlay clickable, so taps on it are
     * consumed instead of reaching views beneath it.
     */
    override fun listener() {
        //Hide Click ViewBlur
        findViewById<ConstraintLayout>(R.id.viewBlur).setOnClickListener(null)

        //Page Change
        findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(this)

        //Navigation
        findViewById<BottomNavigationView>(R.id.bottomNav).setOnNavigationItemSelectedListener(this)

        //FloatingButton
        findViewById<FloatingActionButton>(R.id.fbPro).setOnClickListener {
            // Opens the favorites screen.
            openNewActivity(FavoriteActivity::class.java, true, false)
        }

        //Menu Option
        findViewById<AppCompatImageView>(R.id.imgMenu).setOnClickListener {
            SettingBottomSheet(this).show()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The page index matches the menu item order, so selecting the item at that position keeps the
     * bottom bar in step with swipes.
     */
    override fun onPageSelected(position: Int) {
        val menu = findViewById<BottomNavigationView>(R.id.bottomNav).menu
        for (x in 0 until menu.size()) {
            if (x == position) {
                findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = menu.getItem(x).itemId
            }
        }

        // Page 0 shows the app title; any other page shows the category title.
        if (position == 0) {
            findViewById<TextView>(R.id.categories_title).text = getString(R.string.content_app)
        } else {
            findViewById<TextView>(R.id.categories_title).text = getString(R.string.category)
            // Runs on every selection of page 1, so each swipe back to it asks for the list again.
            categoryFragment.handlerGetList()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }


    /**
     * The favorite item maps to page 1, the category fragment. Example: tapping it moves the pager
     * to 1, and onPageSelected then sets the category title and loads its list. Returning true
     * marks the tapped item as selected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.home -> {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, true)
            }
            R.id.favorite -> {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
            }
        }
        return true
    }

    override fun versionName() = BuildConfig.VERSION_NAME

    override fun emailStr() = "developer@mail.example"

}
