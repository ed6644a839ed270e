/*
 * Robolectric tests of the wallpaper tab screen, the landscape list and WallPaperAdapter, run
 * against FakeBackend's 26 items per type. They check which tab opens, and that a grid pages on at
 * its footer until the items run out. They check that failed loads mark the footer and keep the
 * page count, and that refresh restarts at page 1. They also check that clicks hand the loaded
 * list to the detail screens, and how the adapter maps list indices to rows around ad slots.
 */
package com.shockwave.wallpaper

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.shockwave.base_ads.model.DataModel
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.wallpaper.adapter.WallPaperAdapter
import com.shockwave.wallpaper.model.ImageModel
import com.shockwave.wallpaper.model.SourceType
import com.shockwave.wallpaper.ui.DetailActivity
import com.shockwave.wallpaper.ui.DetailLandScapeActivity
import com.shockwave.wallpaper.ui.LandScapeActivity
import com.shockwave.wallpaper.ui.WallPaperActivity
import com.shockwave.wallpaper.ui.fragment.LatestFragment
import com.shockwave.wallpaper.ui.fragment.PopularFragment
import com.shockwave.wallpaper.widget.CPullToRefresh
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.R as PtrR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WallpaperListsTest {
    @get:Rule
    val backend = FakeBackend()

    /**
     * Sends the same extras HomeFragment sends, plus ICON and LINK, then runs the main looper 300
     * ms before returning.
     */
    private fun wallpapers(latest: Boolean, key: String = BuildConfig.KEY): WallPaperActivity {
        val activity = launch(WallPaperActivity::class.java, Intent().putExtra("KEY", key).putExtra("NAME", "Latest")
            .putExtra(SourceType.LATEST.value, latest).putExtra("ICON", "icon").putExtra("LINK", "link"))
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(300))
        return activity
    }

    /**
     * Finds the latest tab's view by fragment type, not by pager position.
     */
    private fun WallPaperActivity.latest() = supportFragmentManager.fragments.first { it is LatestFragment }.requireView()

    // the pull itself animates with a clock the paused looper holds still: start the refresh it starts
    private fun refresh(ptr: CPullToRefresh) =
        (PtrFrameLayout::class.java.getDeclaredField("mPtrHandler").apply { isAccessible = true }.get(ptr) as PtrHandler).onRefreshBegin(ptr)

    @Test
    fun tabsOpenTheAskedPageAndBackCloses() {
        val activity = wallpapers(true)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals("Latest", activity.findViewById<TextView>(R.id.txtName).text)
        // The pager always has these three tabs. The latest flag picks tab 0 or 1, and a key other
        // than BuildConfig.KEY still gives three tabs.
        assertEquals(listOf("Latest", "Popular", "Live"), (0..2).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(0, pager.currentItem)
        assertEquals(1, wallpapers(false).findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(3, wallpapers(false, "other").findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        activity.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun gridsPageToTheEndRefreshAndOpenDetail() {
        // showNativeScroll is stored as true so the grid reserves ad slots. The ad template inside
        // the slot at row 6 stays GONE here.
        ShareUtils.put(RuntimeEnvironment.getApplication(), DataModel::class.java.name, DataModel(showNativeScroll = true))
        val activity = wallpapers(true)
        val view = activity.latest()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 12 } // 10 items, the ad slot after the 6th, the footer
        list.scrollToPosition(6)
        waitUntil { list.findViewHolderForAdapterPosition(6) != null }
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<View>(R.id.my_template_medium).visibility)
        // Each scroll to the footer loads more. Twenty items need 3 ad slots plus the footer, so
        // 12 rows become 24. With all 26 items there are 4 slots plus the footer, so the list
        // reaches 31 rows.
        for (rows in listOf(24, 31)) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            waitUntil { list.adapter!!.itemCount == rows }
        }
        list.scrollToPosition(30)
        waitUntil { list.findViewHolderForAdapterPosition(30)?.itemView?.let { (it as TextView).text == "No more wallpapers" } == true }
        // The third request asks for page 2 at 20 per page. FakeBackend answers it with items 21
        // to 26, the last six.
        assertEquals(listOf("latest 1 10", "latest 2 10", "latest 2 20"), backend.pages().filter { it.startsWith("latest") })

        // Refreshing reloads from the first page, so the grid is back to 10 items, one ad slot and
        // the footer.
        refresh(view.findViewById(R.id.swRefresh))
        waitUntil { list.adapter!!.itemCount == 12 }
        list.scrollToPosition(0)
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        // Row 1 comes before any ad slot, so it is list index 1, link 2.jpg, and all 10 loaded
        // links are passed along.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val extras = shadowOf(activity).nextStartedActivity.also { assertEquals(DetailActivity::class.java.name, it.component!!.className) }.extras!!
        assertEquals(listOf(1, 20, 2, 10), listOf("POSITION", "PER_PAGE", "PAGE").map { extras.getInt(it) } + extras.getParcelableArrayList<ImageModel.Data>("LINK")!!.size)
        assertEquals("latest", extras.getString("KEY"))
        assertEquals("https://img.example/latest/2.jpg", extras.getParcelableArrayList<ImageModel.Data>("LINK")!![1].link)
    }

    @Test
    fun popularAndLiveFetchTheirTypeAndOfflineShowsNoResult() {
        // No active network and a failing server. Each tab still asks for page 1 of its own type,
        // and the latest tab ends on its no-result text.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        backend.fail = true
        val activity = wallpapers(false)
        waitUntil { activity.latest().findViewById<View>(R.id.tvNoResult).visibility == View.VISIBLE }
        assertEquals(setOf("latest 1 10", "popular 1 10", "live 1 10"), backend.pages().toSet())
    }

    @Test
    fun failedLoadsMarkTheFooterTakeBackTheirPageAndEndTheRefresh() {
        val activity = wallpapers(false)
        // Every tab's view plus a landscape screen's, so the footer and refresh checks run on each
        // list.
        val views = activity.supportFragmentManager.fragments.map { it.requireView() } + launch(LandScapeActivity::class.java).window.decorView
        val lists = views.map { it.findViewById<RecyclerView>(R.id.recyclerView) }
        lists.forEach { list -> waitUntil { list.adapter!!.itemCount == 12 } }
        backend.fail = true
        for (list in lists) {
            // Row 11 is the footer of a 12-row first page. With the server failing, the next load
            // turns its text to the failure message.
            list.scrollToPosition(11)
            waitUntil { (list.findViewHolderForAdapterPosition(11)?.itemView as? TextView)?.text == "Could not load more" }
        }
        val popular = activity.supportFragmentManager.fragments.first { it is PopularFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        popular.scrollToPosition(0)
        waitUntil { popular.findViewHolderForAdapterPosition(0) != null }
        popular.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1, shadowOf(activity).nextStartedActivity.extras!!.getInt("PAGE")) // page 2 failed: still at page 1
        // Each refresh fails too, yet its header must still reach the library's refresh-complete
        // title.
        for (ptr in views.map { it.findViewById<CPullToRefresh>(R.id.swRefresh) }) {
            refresh(ptr)
            val title = ptr.headerView.findViewById<TextView>(PtrR.id.ptr_classic_header_rotate_view_header_title)
            waitUntil { title.text == activity.getString(PtrR.string.cube_ptr_refresh_complete) }
        }
    }

    @Test
    fun landscapeListsDesktopAndOpensItsDetail() {
        val activity = launch(LandScapeActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 12 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DetailLandScapeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The landscape list asks for type desktop, and its rows open DetailLandScapeActivity.
        assertEquals(listOf("desktop 1 10"), backend.pages())
    }

    @Test
    fun adSlotsMapListIndicesToRows() {
        // Built alone to test row arithmetic. Thirteen items plus an ad slot after each full group
        // of six, at rows 6 and 13, give 15 rows, and type 900 marks those slots.
        val adapter = WallPaperAdapter(object : AdapterCallback.OnItemClickPositionListener<ImageModel.Data> {
            override fun onItemClickClicked(value: ImageModel.Data, position: Int) {}
        })
        adapter.addArrayList((1..13).map { ImageModel.Data("$it") })
        assertEquals(15, adapter.itemCount)
        assertEquals(listOf(6, 13), (0 until 15).filter { adapter.getItemViewType(it) == 900 })
        // Index to row: 0 to 5 keep their number, 6 to 11 move down one and 12 moves down two.
        // getPositionAd maps rows back to indices.
        assertEquals(listOf(0, 5, 7, 8, 14), listOf(0, 5, 6, 7, 12).map { adapter.getPositionWithAd(it) })
        assertEquals(listOf(0, 5, 6, 7, 12), listOf(0, 5, 7, 8, 14).map { adapter.getPositionAd(it) })
        // Row 7 is list index 6, link 7. Removing it leaves 12 items and shifts link 9 to index 7.
        adapter.removePositionAd(7)
        assertEquals(12, adapter.list.size)
        assertEquals("9", adapter.list[7].link)
        var rows = adapter.itemCount
        // Tallies rows from change notifications only, so the two steps below pass only if each
        // notification also counts the ad slots it adds or drops.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { rows -= itemCount }
        })
        adapter.removePositionAd(0) // 11 items: the ad slot after the second group goes too
        assertEquals(adapter.itemCount, rows)
        adapter.addSingleItemAd(ImageModel.Data("new")) // 12 items: the group is full again, with its ad slot
        assertEquals(adapter.itemCount, rows)
    }
}
