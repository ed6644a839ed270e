/*
 * Shows a paged, two-column grid of the latest wallpapers, with pull-to-refresh and load-more.
 * init and the refresh callback both reset the adapter and fetch the first page. After that, the
 * load-more listener built by handlerLoadMore advances the shared page counter and calls getList.
 * Results are appended one second later by addListImage, which also decides when to stop paging. A
 * failed load-more rolls the counter back and marks the footer as failed. Tapping an image opens
 * DetailActivity with the loaded list and the paging state.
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

import java.util.ArrayList

class LatestFragment : BaseFragment(), AdapterCallback.OnItemClickPositionListener<ImageModel.Data> {

    /**
     * Created on first use with this fragment as its position click listener; items are only ever
     * appended to it here, so callers clear it before a fresh load.
     */
    private val adapter by lazy { WallPaperAdapter(this) }
    /**
     * The paging counter is read and changed by the load-more listener, the error path,
     * addListImage and the detail launch; it is reset to 1 on refresh.
     */
    private var page = 1
    /**
     * Sets the page size for the third and later requests and is the threshold below which paging
     * stops.
     */
    private val perPage = 20
    private var name: String = ""
    private var image: String = ""
    private var url: String = ""
    private var key: String = "pacific_rim"
    private var layoutManager: GridLayoutManager? = null

    companion object {

        /**
         * Copies the four values into a new instance's fields.
         */
        @JvmStatic
        fun newInstance(name: String, image: String, url: String, key: String): LatestFragment {
            val fragment = LatestFragment()
            fragment.key = key
            fragment.name = name
            fragment.image = image
            fragment.url = url
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_latest
    }

    /**
     * The first load asks for page 1 with 10 items and passes no load-more handle, so a failure
     * leaves the counter alone.
     */
    override fun init(view: View) {
        setUpAdapter()
        adapter.clearAllItem()
        getList(page, 10, null)
    }

    override fun listener() {
        requireView().findViewById<CPullToRefresh>(R.id.swRefresh).setOnRefreshBegin(requireView().findViewById(R.id.recyclerView), CPullToRefresh.PullToRefreshHeader(requireActivity()), object : CPullToRefresh.OnRefreshBegin {
            // Resets the counter and rewraps the RecyclerView before clearing and refetching page
            // 1, the same order init uses.
            override fun refresh() {
                page = 1
                setUpAdapter()
                adapter.clearAllItem()
                getList(page, 10, null)
            }
        })
    }

    private fun setUpAdapter() {
        layoutManager = RecyclerUtils.getLayoutGirdDefault(requireActivity(), 2, requireView().findViewById(R.id.recyclerView))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        handlerLoadMore()
    }

    /**
     * The wrapper hands its listener an Enabled handle, which getList's callbacks use to mark the
     * footer failed or to switch off further loading.
     */
    private fun handlerLoadMore() {
        LoadMoreWrapper.with(adapter)
            .setFooterView(R.layout.base_footer)
            .setNoMoreView(R.layout.base_no_more)
            .setLoadFailedView(R.layout.base_load_failed)
            .setListener { enabled ->
                // The first pages are fetched with 10 items, later ones with perPage
                if (page >= 2) {
                    // Traced from page 1: the first load-more raises page to 2 and asks for page 2
                    // with 10 items. The next asks for page 2 with 20 and then sets page to 3.
                    // Then page 3 with 20 is fetched, page becomes 4, and so on.
                    getList(page, perPage, enabled)
                    page += 1
                } else {
                    page += 1
                    getList(page, 10, enabled)
                }
            }.into(requireView().findViewById(R.id.recyclerView))
    }

    private fun getList(page: Int, per_page: Int, enabled: LoadMoreAdapter.Enabled?) {
        AndroidNetworking.get("https://backend.example/base_ads/getWallpaper.php")
            .addQueryParameter("key", "pacific_rim")
            .addQueryParameter("type", SourceType.LATEST.value)
            .addQueryParameter("page", page.toString())
            .addQueryParameter("per_page", per_page.toString())
            .setPriority(Priority.HIGH)
            .setOkHttpClient(ApiUtils.getOkHttpClient())
            .build()
            .getAsObject(ImageModel::class.java, object : ParsedRequestListener<ImageModel> {
                override fun onResponse(result: ImageModel) {
                    // Items are appended one second after the reply, so addListImage sees the page
                    // counter as it stands at that moment.
                    Handler().postDelayed({
                        addListImage(result.latest, enabled)
                    }, 1000)

                }

                override fun onError(anError: ANError) {
                    try {
                        // A failed load-more takes back its page, marks the footer failed and, like
                        // a failed refresh, ends the refresh animation; offline also shows no result.
                        if (enabled != null) {
                            this@LatestFragment.page -= 1
                            enabled.setLoadFailed(true)
                        }
                        requireView().findViewById<CPullToRefresh>(R.id.swRefresh).refreshComplete()
                        if (!NetWorkUtils.isNetworkConnected(requireActivity())) {
                            requireView().findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                    }
                }
            })

    }

    /**
     * Appends rather than replaces; init and refresh clear the adapter beforehand.
     */
    private fun addListImage(data: ArrayList<ImageModel.Data>, enabled: LoadMoreAdapter.Enabled?) {
        try {
            adapter.addArrayList(data)
            // For example, after the second load-more page is 3, and a reply of 15 items is under
            // perPage 20, so loading is switched off. The first load-more leaves page at 2 and
            // never stops paging here.
            if (page > 2 && data.size < perPage && enabled != null) {
                enabled.setLoadMoreEnabled(false)
                enabled.setLoadFailed(false)
            }
            requireView().findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.GONE
            // Ends the refresh animation after every successful load, load-more replies included.
            requireView().findViewById<CPullToRefresh>(R.id.swRefresh).refreshComplete()
        } catch (e: Exception) {
            e.stackTrace
        }


    }

    /**
     * Passes the counter plus one as PAGE, the page size, the tapped position and the adapter's
     * full list, with KEY set to the LATEST source type and FAVORITE false.
     */
    override fun onItemClickClicked(value: ImageModel.Data, position: Int) {
        val bundle = Bundle()
        bundle.putInt("PAGE", page + 1)
        bundle.putInt("PER_PAGE", perPage)
        bundle.putInt("POSITION", position)
        bundle.putBoolean("FAVORITE", false)
        bundle.putParcelableArrayList("LINK", adapter.list)
        bundle.putString("KEY", SourceType.LATEST.value)
        (requireActivity() as BaseActivity).openNewActivity(DetailActivity::class.java, bundle, true, false)
    }

}
