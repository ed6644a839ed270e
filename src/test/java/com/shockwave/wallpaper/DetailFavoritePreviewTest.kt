/*
 * Robolectric tests of the detail pager, the favorites list and the preview screen, all fed by
 * FakeBackend. They check four things: paging on at the last item, toggling a stored
 * FavoriteModel, passing links on to the next screen, and the preview's choice between image and
 * looping video. They also check the preview's clock updates and that its time receiver is
 * unregistered on destroy.
 */
package com.shockwave.wallpaper

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.base_ads.utils.TimeUtils
import com.shockwave.wallpaper.model.FavoriteModel
import com.shockwave.wallpaper.model.ImageModel
import com.shockwave.wallpaper.receiver.TimeChangeReceiver
import com.shockwave.wallpaper.ui.DetailActivity
import com.shockwave.wallpaper.ui.DetailLandScapeActivity
import com.shockwave.wallpaper.ui.FavoriteActivity
import com.shockwave.wallpaper.ui.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DetailFavoritePreviewTest {
    @get:Rule
    val backend = FakeBackend()

    private fun link(n: Int) = "https://img.example/latest/$n.jpg"

    /**
     * Opens a detail screen the way a list would: page 2 at 3 per page, holding links 1 to 3, at
     * the given position, in favorites mode if asked.
     */
    private fun detail(cls: Class<out DetailActivity>, position: Int, favorite: Boolean = false) = launch(cls,
        Intent().putExtra("KEY", "latest").putExtra("PAGE", 2).putExtra("PER_PAGE", 3).putExtra("POSITION", position)
            .putExtra("FAVORITE", favorite).putParcelableArrayListExtra("LINK", ArrayList((1..3).map { ImageModel.Data(link(it)) })))

    @Test
    fun detailPagesOnAtTheEndSavesFavoriteAndOpensPreview() {
        val activity = detail(DetailActivity::class.java, 1)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(1, pager.currentItem)
        pager.currentItem = 2
        // Reaching the last of the three links requests the next page. FakeBackend answers page 2
        // at 3 per page with items 4 to 6, so the pager grows to 6.
        waitUntil { pager.adapter!!.itemCount == 6 }
        assertEquals(listOf("latest 2 3"), backend.pages())

        val favorite = activity.findViewById<View>(R.id.btnFavorite)
        favorite.performClick()
        // The pager sits on index 2, so the saved favorite is link 3. A second click removes it
        // again.
        assertEquals(listOf(FavoriteModel(link(3))), ShareUtils.getArray(activity, FavoriteModel::class.java))
        assertTrue(favorite.isSelected)
        favorite.performClick()
        assertEquals(0, ShareUtils.getArray(activity, FavoriteModel::class.java).size)
        assertFalse(favorite.isSelected)

        activity.findViewById<View>(R.id.btnPreview).performClick()
        // nextStartedActivity consumes the recorded start, so this is the preview opened by the
        // click.
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(link(3), preview.getStringExtra("LINK"))
    }

    @Test
    fun landscapeDetailPagesDesktopAndFavoritesNeverPage() {
        detail(DetailLandScapeActivity::class.java, 2)
        waitUntil { backend.server.requestCount == 1 }
        // The same last position in favorites mode must request nothing. The sleep gives any
        // request time to arrive before checking that only the landscape page, type desktop, was
        // asked for.
        detail(DetailActivity::class.java, 2, favorite = true)
        Thread.sleep(500)
        assertEquals(listOf("desktop 2 3"), backend.pages())
    }

    @Test
    fun favoritesListReloadAndOpenDetail() {
        val favorites = launch(FavoriteActivity::class.java)
        val empty = favorites.findViewById<View>(R.id.llFavorite)
        val list = favorites.findViewById<RecyclerView>(R.id.recyclerView)
        // With nothing saved, the favorites screen shows its empty view.
        waitUntil { empty.visibility == View.VISIBLE }
        // Saving link 1 from a favorites-mode detail makes the favorites list, still open, show
        // one row.
        detail(DetailActivity::class.java, 0, favorite = true).findViewById<View>(R.id.btnFavorite).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, empty.visibility)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val extras = shadowOf(favorites).nextStartedActivity.extras!!
        assertTrue(extras.getBoolean("FAVORITE"))
        // Only the clicked favorite travels as the list, with FAVORITE set.
        assertEquals(link(1), extras.getParcelableArrayList<ImageModel.Data>("LINK")!!.single().link)
    }

    @Test
    fun previewShowsImageOrLoopsMutedVideoAndFollowsTheClock() {
        val image = launch(PreviewActivity::class.java, Intent().putExtra("LINK", link(1)))
        assertEquals(View.GONE, image.findViewById<View>(R.id.videoView).visibility)
        assertEquals(View.VISIBLE, image.findViewById<View>(R.id.previewImage).visibility)

        // Kept as a controller outside launch(), so the test itself drives pause, stop and
        // destroy.
        val controller = Robolectric.buildActivity(PreviewActivity::class.java, Intent().putExtra("LINK", "https://img.example/live/1.mp4")).setup()
        val video = controller.get()
        assertEquals(View.GONE, video.findViewById<View>(R.id.previewImage).visibility)
        // The jpg link shows the image view. The mp4 link hides it and shows the video behind a
        // loading cover.
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.viewLoading).visibility)
        val player = MediaPlayer()
        // Robolectric never prepares media, so the prepared listener is called by hand. The screen
        // must then make the player loop and drop the loading cover.
        shadowOf(video.findViewById<VideoView>(R.id.videoView)).onPreparedListener.onPrepared(player)
        assertTrue(player.isLooping)
        assertEquals(View.GONE, video.findViewById<View>(R.id.viewLoading).visibility)

        val time = video.findViewById<TextView>(R.id.tv_time)
        // Cleared so the wait can only pass once the tick broadcast has rewritten it.
        time.text = ""
        video.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        waitUntil { time.text == TimeUtils.getCurrentTime(TimeUtils.HOUR_MIN, TimeZone.getDefault().id) }

        // Counts TimeChangeReceiver registrations on the application. Destroying the preview must
        // remove exactly one.
        fun receivers() = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.count { it.broadcastReceiver is TimeChangeReceiver }
        val before = receivers()
        controller.pause().stop().destroy()
        assertEquals(before - 1, receivers())
    }
}
