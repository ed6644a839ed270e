/*
 * Pages through landscape wallpapers from a remote endpoint into a linear list with a load-more
 * footer and pull-to-refresh. init requests page 1; after that the load-more listener raises page
 * before each request, and a refresh clears the items, resets page to 1 and rebuilds the list
 * setup. Successful responses reach addListImage after one second; it appends the items and
 * switches load-more off when a page comes back short. Failures undo the page step. The current
 * page, page size and loaded items go to DetailLandScapeActivity when one is tapped.
 */
package com.shockwave.wallpaper.ui

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.shockwave.base_ads.ads.BaseAds
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.base.adapter.load_more.LoadMoreAdapter
import com.shockwave.base_ads.base.adapter.load_more.LoadMoreWrapper
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.utils.ApiUtils
import com.shockwave.base_ads.utils.NetWorkUtils
import com.shockwave.base_ads.utils.RecyclerUtils
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.adapter.LandScapeAdapter
import com.shockwave.wallpaper.model.ImageModel
import com.shockwave.wallpaper.model.SourceType
import com.shockwave.wallpaper.widget.CPullToRefresh
import java.util.ArrayList

@Suppress("DEPRECATION")
class LandScapeActivity : BaseActivity(),
    AdapterCallback.OnItemClickPositionListener<ImageModel.Data> {
    /**
     * Assigned in setUpAdapter, which runs again on every refresh.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Sent as per_page and also used as the threshold: a response with fewer items than this is
     * treated as the last page.
     */
    private val perPage = 10
    /**
     * Number of the last page requested; load-more raises it before asking and a failed load-more
     * lowers it back.
     */
    private var page = 1

    private val adapter: LandScapeAdapter by lazy {
        LandScapeAdapter(activity = this)
    }

    override fun getLayoutId() = R.layout.activity_land_scape

    override fun init() {
        setUpAdapter()
        // A null enabled marks the first load, so a failure or a short page here leaves page and
        // footer state alone.
        getList(page = page, per_page = perPage, enabled = null)

        //Banner
        BaseAds.loadBanner(this, 0, findViewById<LinearLayout>(R.id.frame_banner))
    }

    override fun listener() {
        //Back
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }

        //Refresh Layout
        findViewById<CPullToRefresh>(R.id.swRefresh).setOnRefreshBegin(
            v = findViewById<RecyclerView>(R.id.recyclerView),
            header = CPullToRefresh.PullToRefreshHeader(activity = this),
            pullToRefresh = object : CPullToRefresh.OnRefreshBegin {
                // Order matters: clear items, reset page, re-attach the adapter and load-more
                // wrapper, then request page 1 with no footer handle.
                override fun refresh() {
                    adapter.clearAllItem()
                    page = 1
                    setUpAdapter()
                    getList(page, perPage, null)
                }
            })
    }

    private fun setUpAdapter() {
        layoutManager = RecyclerUtils.getLayoutLinear(
            activity = this,
            mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The wrapper is attached again every time setUpAdapter runs, including each refresh.
        handlerLoadMore()
    }

    /**
     * The listener pre-increments page, so after the first load the first footer request asks for
     * page 2; the footer's Enabled handle travels with the request so the result can disable or
     * fail it.
     */
    private fun handlerLoadMore() {
        //Footer View
        LoadMoreWrapper.with(adapter)
            .setFooterView(R.layout.base_footer)
            .setNoMoreView(R.layout.base_no_more)
            .setLoadFailedView(R.layout.base_load_failed)
            .setListener { enabled ->
                getList(++page, perPage, enabled)
            }.into(findViewById<RecyclerView>(R.id.recyclerView))
    }

    /**
     * Sends the landscape type, page and page size as query strings and parses the reply into
     * ImageModel; only its desktop list is used.
     */
    private fun getList(page: Int, per_page: Int, enabled: LoadMoreAdapter.Enabled?) {
        AndroidNetworking.get("https://wallpaper.example/base_ads/getWallpaper.php")
            .addQueryParameter("key", "YOUR_API_KEY")
            .addQueryParameter("type", SourceType.LANDSCAPE.value)
            .addQueryParameter("page", page.toString())
            .addQueryParameter("per_page", per_page.toString())
            .setPriority(Priority.HIGH)
            .setOkHttpClient(ApiUtils.getOkHttpClient())
            .build()
            .getAsObject(ImageModel::class.java, object : ParsedRequestListener<ImageModel> {
                override fun onResponse(result: ImageModel) {
                    // Items are added 1000 ms after the response arrives, and the refresh header
                    // stays open until then.
                    Handler().postDelayed(
                        { addListImage(array = result.desktop, enabled = enabled) },
                        1000
                    )
                }

                // A failed load-more takes back its page and marks the footer failed, any failure
                // closes the refresh header, and the no-result text is shown only when offline.
                override fun onError(anError: ANError) {
                    try {
                        if (enabled != null) {
                            // Example: a load-more moved page from 2 to 3; failing sets it back to
                            // 2, so the next load-more asks for page 3 again.
                            this@LandScapeActivity.page -= 1
                            enabled.setLoadFailed(true)
                        }
                        findViewById<CPullToRefresh>(R.id.swRefresh).refreshComplete()
                        if (!NetWorkUtils.isNetworkConnected(activity = this@LandScapeActivity)) {
                            findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        e.stackTrace
                    }
                }
            })
    }

    /**
     * Example: a load-more returning 10 items keeps load-more on; one returning 7 turns it off and
     * clears the failed flag. On the first load enabled is null, so a short first page leaves
     * load-more on.
     */
    private fun addListImage(array: ArrayList<ImageModel.Data>, enabled: LoadMoreAdapter.Enabled?) {
        try {
            adapter.addArrayList(array)
            if (array.size < perPage && enabled != null) {
                enabled.setLoadMoreEnabled(false)
                enabled.setLoadFailed(false)
            }

            //Set Status
            findViewById<CPullToRefresh>(R.id.swRefresh).refreshComplete()
            // Any successful load hides the no-result text, even when it returns no items.
            findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the current page, page size and all loaded items, so position indexes the same item
     * in the list sent.
     */
    override fun onItemClickClicked(value: ImageModel.Data, position: Int) {
        //Truyen ArrayList<Model>
        val bundle = Bundle()
        bundle.putInt("PAGE", page)
        bundle.putInt("PER_PAGE", perPage)
        bundle.putInt("POSITION", position)
        bundle.putParcelableArrayList("LINK", adapter.list)
        openNewActivity(DetailLandScapeActivity::class.java, bundle, true, false)
    }
}
