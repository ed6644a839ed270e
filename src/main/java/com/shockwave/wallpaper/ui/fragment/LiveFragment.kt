/*
 * Shows live wallpapers in a grid RecyclerView, loaded from a remote endpoint page by page, with
 * pull-to-refresh and a load-more footer. init attaches the adapter and loads the first 10 items.
 * After that, the LoadMoreWrapper listener moves the shared page field forward and calls getList.
 * getList parses the reply into an ImageModel and, one second later, addListImage appends
 * result.live and ends the refresh, while onError rolls page back. Tapping an item opens
 * DetailActivity with the loaded list and the current paging state.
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
import com.shockwave.wallpaper.adapter.LiveWallPaperAdapter
import com.shockwave.wallpaper.model.ImageModel
import com.shockwave.wallpaper.model.SourceType
import com.shockwave.wallpaper.ui.DetailActivity
import com.shockwave.wallpaper.widget.CPullToRefresh

/**
 * The fragment is also the item-click listener of its own adapter, passed in when the adapter is
 * built.
 */
class LiveFragment : BaseFragment(), AdapterCallback.OnItemClickPositionListener<ImageModel.Data> {

    /**
     * Created lazily on first use in setUpAdapter. A refresh keeps this same instance and only
     * clears its items.
     */
    private val adapter: LiveWallPaperAdapter by lazy {
        LiveWallPaperAdapter(this)
    }
    private var layoutManager: GridLayoutManager? = null

    /**
     * Once this is 2 or more, it holds the page that the next load-more will request with perPage.
     * While it is 1, the next load-more asks for page 2 with 10 items.
     */
    private var page = 1
    /**
     * Used as the request size for every load-more after the first, and as the short-reply
     * threshold in addListImage.
     */
    private val perPage = 20

    private var name = ""
    private var image = ""
    private var url = ""
    private var key = "pacific_rim"

    companion object {
        @JvmStatic
        fun newInstance(name: String, image: String, url: String, key: String) =
            LiveFragment().apply {
                // The four arguments are set straight on the new instance's fields inside apply.
                this.key = key
                this.image = image
                this.name = name
                this.url = url
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live
    }

    override fun init(view: View) {
        setUpAdapter()
        // A null enabled means a failure here leaves page unchanged and touches no footer.
        getList(page = page, size = 10, null)
    }

    override fun listener() {
        requireView().findViewById<CPullToRefresh>(R.id.swRefresh).setOnRefreshBegin(
            requireView().findViewById(R.id.recyclerView),
            CPullToRefresh.PullToRefreshHeader(requireActivity()),
            object : CPullToRefresh.OnRefreshBegin {
                // Resets page before rebuilding the adapter, because the load-more branch and
                // addListImage read the field. The list is then cleared and reloaded from page 1
                // with 10 items.
                override fun refresh() {
                    page = 1
                    setUpAdapter()
                    adapter.clearAllItem()
                    getList(
                        page = page,
                        size = 10,
                        null
                    )
                }
            })
    }

    private fun setUpAdapter() {
        // The layout manager is rebuilt on every call, so a refresh also replaces it.
        layoutManager = RecyclerUtils.getLayoutGirdDefault(
            requireActivity(),
            2,
            requireView().findViewById(R.id.recyclerView)
        )
        // The plain adapter is set first, and handlerLoadMore then attaches the load-more wrapper
        // to the same view.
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
                    // getList gets the value before the increment. For example, with page at 2
                    // this requests page 2 with 20 items and leaves page at 3.
                    getList(page = page, size = perPage, enabled = enabled)
                    page += 1
                } else {
                    // From page 1 the field becomes 2 first, so the first load-more requests page
                    // 2 with 10 items.
                    page += 1
                    getList(page = page, size = 10, enabled = enabled)
                }
            }
            .into(requireView().findViewById(R.id.recyclerView))
    }

    private fun getList(page: Int, size: Int, enabled: LoadMoreAdapter.Enabled?) {
        AndroidNetworking.get("https://wallpaper-api.example/base_ads/getWallpaper.php")
            .addQueryParameter("key", "pacific_rim")
            .addQueryParameter("type", SourceType.LIVE.value)
            .addQueryParameter("page", page.toString())
            .addQueryParameter("per_page", size.toString())
            .setPriority(Priority.HIGH)
            .setOkHttpClient(ApiUtils.getOkHttpClient())
            .build().getAsObject(ImageModel::class.java, object : ParsedRequestListener<ImageModel> {
                override fun onResponse(result: ImageModel) {
                    // Items are added one second after the reply. By then the load-more listener
                    // has already moved page forward, and addListImage reads that newer value.
                    Handler().postDelayed({ addListImage(result.live, enabled) }, 1000)
                }

                override fun onError(anError: ANError) {
                    // requireView and requireActivity throw once the fragment is detached. A failed
                    // load-more takes back its page and marks the footer failed, any failure ends
                    // the refresh, and the no-result text appears only when the device is offline.
                    try {
                        if (enabled != null) {
                            // Both branches of the load-more listener have raised page by one
                            // before this callback runs, so this puts it back. For example, a
                            // failed page-3 request leaves page at 4, this sets it to 3, and the
                            // next load-more asks for page 3 again.
                            this@LiveFragment.page -= 1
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
     * The page field has already been incremented when this runs. For example, after the request
     * for page 2 with 20 items, page is 3; a reply of 12 items (under perPage) turns off further
     * loading and shows the no-more footer.
     */
    private fun addListImage(data: ArrayList<ImageModel.Data>, enabled: LoadMoreAdapter.Enabled?) {
        try {
            adapter.addArrayList(data)
            // After the first load-more page is only 2, so a short reply there keeps loading on.
            // From page 3 on, any reply under 20 items stops it, even an empty one, while exactly
            // 20 keeps it going.
            if (page > 2 && data.size < perPage) {
                enabled?.setLoadMoreEnabled(false)
                enabled?.setLoadFailed(false)

            }
            // A successful reply hides any no-result text left by an earlier offline failure.
            requireView().findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.GONE
            requireView().findViewById<CPullToRefresh>(R.id.swRefresh).refreshComplete()
        } catch (e: Exception) {
            // requireView throws if the view is gone after the one-second delay. The items have
            // already been added to the adapter before that point.
            e.stackTrace
        }
    }

    override fun onItemClickClicked(value: ImageModel.Data, position: Int) {
        (requireActivity() as BaseActivity).openNewActivity(DetailActivity::class.java, Bundle().apply {
            // Gives the page the next load-more would request, together with the whole loaded list
            // and the tapped position.
            putInt("PAGE", page)
            putInt("PER_PAGE", perPage)
            putInt("POSITION", position)
            putBoolean("FAVORITE",false)
            putParcelableArrayList("LINK", adapter.list)
            putString("KEY", SourceType.LIVE.value)
        }, true, false)
    }
}
