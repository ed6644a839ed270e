/*
 * Full-screen pager over wallpaper links. init reads the paging state and the starting list from
 * the extras, and listener hooks up page changes and the buttons and then handles the current page
 * at once. Each page shown refreshes the favourite button from the stored FavoriteModel list and
 * may call getList, whose response is appended to the adapter. Toggling the favourite rewrites
 * that stored list and posts ReloadList.
 */
package com.shockwave.wallpaper.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.base.adapter.BaseAdapter
import com.shockwave.base_ads.base.adapter.holder.BaseHolder
import com.shockwave.base_ads.glide.GlideApp
import com.shockwave.base_ads.utils.ApiUtils
import com.shockwave.base_ads.utils.EventBusUtil
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.wallpaper.BuildConfig
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.event.ReloadList
import com.shockwave.wallpaper.model.FavoriteModel
import com.shockwave.wallpaper.model.ImageModel

/**
 * Swipes through the LINK list from POSITION. Unless it came from the favourites, reaching the last
 * item fetches page PAGE of PER_PAGE items of sourceType() and appends it.
 */
open class DetailActivity : BaseActivity() {
    /**
     * The next page to request. It starts at the PAGE extra, or 1, and goes up by one after each
     * successful response.
     */
    private var page = 1
    private var perPage = 20
    /**
     * True when the screen was opened from the favourites; the list then never grows.
     */
    private var favorite = false
    /**
     * Blocks a second request while one is pending.
     */
    private var loading = false

    /**
     * Inline adapter. item_detail's root view must itself be an ImageView, because bindData casts
     * itemView to one.
     */
    private val adapter = object : BaseAdapter<ImageModel.Data>() {
        override fun getLayoutId() = R.layout.item_detail

        override fun bindData(holder: BaseHolder, data: ImageModel.Data, position: Int) {
            val image = holder.itemView as ImageView
            GlideApp.with(image).load(data.link).placeholder(R.color.colorPlaceholder).into(image)
        }
    }

    /**
     * Looked up on first use in init, which runs after setContentView.
     */
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.viewPager) }

    override fun getLayoutId() = R.layout.activity_detail

    /** The getWallpaper.php type of the list shown. */
    open fun sourceType() = baseBundle?.getString("KEY") ?: ""

    override fun init() {
        // Missing extras act as an empty bundle, so the defaults apply: page 1, 20 per page, not
        // favourite, and an empty list.
        val bundle = baseBundle ?: Bundle()
        page = bundle.getInt("PAGE", page)
        perPage = bundle.getInt("PER_PAGE", perPage)
        favorite = bundle.getBoolean("FAVORITE")
        adapter.replaceArrayList(bundle.getParcelableArrayList<ImageModel.Data>("LINK") ?: ArrayList())
        viewPager.adapter = adapter
        // false skips the scroll animation; ViewPager2 clamps a position outside the list to its
        // range.
        viewPager.setCurrentItem(bundle.getInt("POSITION"), false)
    }

    override fun listener() {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = pageShown(position)
        })
        // The callback is registered after setCurrentItem, so the starting page is handled here
        // directly.
        pageShown(viewPager.currentItem)
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btnFavorite).setOnClickListener { toggleFavorite() }
        findViewById<View>(R.id.btnPreview).setOnClickListener {
            // Passes only the current link to the preview screen, under LINK.
            openNewActivity(PreviewActivity::class.java, Bundle().apply { putString("LINK", current().link) }, true, false)
        }
    }

    /**
     * The item under the pager; this assumes the list is not empty.
     */
    private fun current() = adapter.list[viewPager.currentItem]

    private fun pageShown(position: Int) {
        findViewById<View>(R.id.btnFavorite).isSelected =
            ShareUtils.getArray(this, FavoriteModel::class.java).contains(FavoriteModel(current().link))
        // Example: with 20 items loaded, showing index 19 requests the next page.
        if (!favorite && position == adapter.list.size - 1) getList()
    }

    private fun toggleFavorite() {
        val favorites = ShareUtils.getArray(this, FavoriteModel::class.java)
        val item = FavoriteModel(current().link)
        // remove returns false when the item is absent, so one call toggles it: a present item is
        // removed and an absent one is appended.
        if (!favorites.remove(item)) favorites.add(item)
        // Saved under the class name that ShareUtils.getArray reads.
        ShareUtils.put(this, FavoriteModel::class.java.name, favorites)
        findViewById<View>(R.id.btnFavorite).isSelected = favorites.contains(item)
        // Posted after saving, so subscribers that reload read the new list.
        EventBusUtil.post(ReloadList())
    }

    private fun getList() {
        if (loading) return
        loading = true
        // key comes from the build config, and type, page and per_page pick the slice to fetch.
        AndroidNetworking.get("https://backend.example/base_ads/getWallpaper.php")
            .addQueryParameter("key", BuildConfig.KEY)
            .addQueryParameter("type", sourceType())
            .addQueryParameter("page", page.toString())
            .addQueryParameter("per_page", perPage.toString())
            .setPriority(Priority.HIGH)
            .setOkHttpClient(ApiUtils.getOkHttpClient())
            .build()
            .getAsObject(ImageModel::class.java, object : ParsedRequestListener<ImageModel> {
                override fun onResponse(response: ImageModel) {
                    // page goes up only on success, so a failed request is retried for the same
                    // page.
                    page += 1
                    // Appends the list matching sourceType(); an empty result adds nothing.
                    adapter.addArrayList(response.listByType(sourceType()))
                    loading = false
                }

                override fun onError(anError: ANError) {
                    // On failure page stays unchanged; showing the last item again after moving
                    // away asks again.
                    loading = false
                }
            })
    }
}
