/*
 * Shows popular wallpapers in a grid, paged the same way as LiveFragment. It uses the same shared
 * page counter, the same sizes of 10 and then 20, and the same one-second delay before appending
 * result.popular. It differs in two ways: an offline failure here also turns off load-more, and
 * exceptions in onError are printed. Pull-to-refresh resets page to 1, clears the adapter and
 * reloads. A tap passes the list and paging state to DetailActivity.
 */
package com.shockwave.wallpaper.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.base.BaseFragment
import com.shockwave.base_ads.base.adapter.load_more.LoadMoreAdapter
import com.shockwave.base_ads.base.adapter.load_more.LoadMoreWrapper
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.utils.ApiUtils
import com.shockwave.base_ads.utils.NetWorkUtils
import com.shockwave.base_ads.utils.RecyclerUtils
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.adapter.WallPaperAdapter
import com.shockwave.wallpaper.model.ImageModel
import com.shockwave.wallpaper.model.SourceType
import com.shockwave.wallpaper.ui.DetailActivity
import com.shockwave.wallpaper.widget.CPullToRefresh

/**
 * The fragment listens for clicks on its own WallPaperAdapter.
 */
class PopularFragment : BaseFragment(), AdapterCallback.OnItemClickPositionListener<ImageModel.Data> {

    /**
     * The instance is built once and reused across refreshes, which only clear its items.
     */
    private val adapter: WallPaperAdapter by lazy {
        WallPaperAdapter(this)
    }
    private var layoutManager: GridLayoutManager? = null

    /**
     * Once this is 2 or more, it is the next page a load-more requests with perPage. At 1, the
     * next load-more first bumps it to 2 and asks for 10 items.
     */
    private var page = 1
    /**
     * This is the request size after the first load-more, and the limit below which addListImage
     * stops loading from page 3 on.
     */
    private val perPage = 20

    private var name = ""
    private var image = ""
    private var url = ""
    private var key = "pacific_rim"

    companion object {
        @JvmStatic
        fun newInstance(name: String, image: String, url: String, key: String) =
            PopularFragment().apply {
                // The fields are assigned directly on the fresh instance inside apply.
                this.name = name
                this.image = image
                this.url = url
                this.key = key
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_popular
    }

    override fun init(view: View) {
        setUpAdapter()
        // With no enabled handle, a failure in this first load neither rolls back page nor changes
        // a footer.
        getList(page, 10, null)
    }

    override fun listener() {
        requireView().findViewById<CPullToRefresh>(R.id.swRefresh).setOnRefreshBegin(
            requireView().findViewById(R.id.recyclerView),
            CPullToRefresh.PullToRefreshHeader(requireActivity()),
            object : CPullToRefresh.OnRefreshBegin {
                override fun refresh() {
                    // page must be back at 1 before setUpAdapter re-attaches the load-more
                    // wrapper, whose listener reads it. The cleared list then reloads 10 items of
                    // page 1.
                    page = 1
                    setUpAdapter()
                    adapter.clearAllItem()
                    getList(page = page, size = 10, null)
                }
            })
    }

    private fun setUpAdapter() {
        // A new layout manager is built on every call, including each refresh.
        layoutManager = RecyclerUtils.getLayoutGirdDefault(
            requireActivity(),
            2,
            requireView().findViewById(R.id.recyclerView)
        )
        // This sets the adapter, then handlerLoadMore attaches its wrapper to the same view.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        handlerLoadMore()
    }

    private fun handlerLoadMore() {
        LoadMoreWrapper.with(adapter)
            .setFooterView(R.layout.base_footer)
            .setNoMoreView(R.layout.base_no_more)
            .setLoadFailedView(R.layout.base_load_failed)
            .setListener { enabled ->
                // Page 2 is first fetched with size 10, later pages with perPage
                if (page >= 2) {
                    // The request uses page before the increment. For example, page 3 asks for
                    // page 3 with 20 items and then leaves the field at 4.
                    getList(page = page, size = perPage, enabled = enabled)
                    page += 1
                } else {
                    // Here the increment comes first, so the first load-more fetches page 2 with
                    // 10 items.
                    page += 1
                    getList(page = page, size = 10, enabled = enabled)
                }
            }
            .into(requireView().findViewById(R.id.recyclerView))
    }

    private fun getList(page: Int, size: Int, enabled: LoadMoreAdapter.Enabled?) {
        AndroidNetworking.get("https://wallpaper-api.example/base_ads/getWallpaper.php")
            .addQueryParameter("key", "pacific_rim")
            .addQueryParameter("type", SourceType.POPULAR.value)
            .addQueryParameter("page", page.toString())
            .addQueryParameter("per_page", size.toString())
            .setPriority(Priority.HIGH)
            .setOkHttpClient(ApiUtils.getOkHttpClient())
            .build().getAsObject(ImageModel::class.java, object : ParsedRequestListener<ImageModel> {
                override fun onResponse(result: ImageModel) {
                    // The one-second delay means addListImage sees page after the listener has
                    // already advanced it.
                    Handler().postDelayed({ addListImage(result.popular, enabled) }, 1000)
                }

                // A failed load-more takes back its page and marks the footer failed, any failure
                // ends the refresh, and only an offline device ends load-more and shows no result.
                override fun onError(anError: ANError) {
                    try {
                        if (enabled != null) {
                            // Both listener branches have increased page before the reply arrives,
                            // so subtracting one makes the next load-more retry the page that
                            // failed.
                            this@PopularFragment.page -= 1
                            enabled.setLoadFailed(true)
                        }
                        requireView().findViewById<CPullToRefresh>(R.id.swRefresh).refreshComplete()
                        if (!NetWorkUtils.isNetworkConnected(requireActivity())) {
                            // When offline, the footer stops asking for more pages until a refresh
                            // re-attaches the wrapper.
                            enabled?.setLoadMoreEnabled(false)
                            requireView().findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * page has already been advanced when this runs. For example, a 12-item reply to the page-3
     * request arrives with page at 4 and turns load-more off.
     */
    private fun addListImage(data: ArrayList<ImageModel.Data>, enabled: LoadMoreAdapter.Enabled?) {
        try {
            adapter.addArrayList(data)
            // At page 2, reached after the first load-more, even an empty reply keeps loading on.
            // The check only applies from 3 upward.
            if (page > 2 && data.size < perPage) {

                enabled?.setLoadMoreEnabled(false)
                enabled?.setLoadFailed(false)
            }
            requireView().findViewById<CPullToRefresh>(R.id.swRefresh).refreshComplete()
            // This clears any no-result text shown after an earlier offline error.
            requireView().findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.GONE
        } catch (e: Exception) {
            // The exception is swallowed if the view is gone after the delay, but the adapter
            // already holds the new items.
            e.stackTrace
        }
    }

    override fun onItemClickClicked(value: ImageModel.Data, position: Int) {
        (requireActivity() as BaseActivity).openNewActivity(DetailActivity::class.java, Bundle().apply {
            // This sends the next page a load-more would request, the whole loaded list and the
            // tapped position, under the popular source key.
            putInt("PAGE", page)
            putInt("PER_PAGE", perPage)
            putInt("POSITION", position)
            putBoolean("FAVORITE",false)
            putParcelableArrayList("LINK", adapter.list)
            putString("KEY", SourceType.POPULAR.value)
        }, true, false)
    }
}
