/*
 * Shows a list of categories fetched from a backend, and falls back to a locally cached copy when
 * the request fails. The lazy adapter is attached to the RecyclerView in init, but fetching starts
 * only when handlerGetList is called, one second later and only until a request has succeeded.
 * Both fresh and cached responses go through addListImage, which fills the adapter and switches
 * the loading card and the no-result text. Clicking an item opens its url and logs an analytics
 * event.
 */
package com.shockwave.wallpaper.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.shockwave.base_ads.base.BaseFragment
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.utils.AnalyticsUtils
import com.shockwave.base_ads.utils.ApiUtils
import com.shockwave.base_ads.utils.NetWorkUtils
import com.shockwave.base_ads.utils.RecyclerUtils
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.adapter.CategoryAdapter
import com.shockwave.wallpaper.model.CategoryModel

import java.util.ArrayList

class CategoryFragment : BaseFragment(), AdapterCallback.OnItemClickListener<CategoryModel.Data> {

    /**
     * Created on first use with this fragment as its click listener; setUpAdapter attaches it and
     * addListImage fills it.
     */
    private val adapter by lazy { CategoryAdapter(this) }
    /**
     * Set only after a successful network response, not after a cache fallback, so handlerGetList
     * keeps fetching until the backend has answered once.
     */
    private var isLoaded = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_category
    }

    override fun init(view: View) {
        setUpAdapter()
    }

    override fun listener() {

    }

    /**
     * Each call made while isLoaded is false posts its own delayed fetch, so two quick calls give
     * two requests; once loaded, calls do nothing.
     */
    fun handlerGetList() {
        if (!isLoaded){
            Handler().postDelayed({
                getList()
            },1000)
        }
    }

    /**
     * Needs the fragment's view to exist, which is why it runs from init.
     */
    private fun setUpAdapter() {
        RecyclerUtils.layoutLinear(baseActivity(), requireView().findViewById(R.id.recyclerView))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun getList() {
        AndroidNetworking.get("https://backend.example/base_ads/getCategory.php")
            .addQueryParameter("key", "pacific_rim")
            .setPriority(Priority.HIGH)
            .setOkHttpClient(ApiUtils.getOkHttpClient())
            .build()
            .getAsObject(CategoryModel::class.java, object : ParsedRequestListener<CategoryModel> {
                override fun onResponse(result: CategoryModel) {
                    addListImage(result.data)
                    // The whole response is stored under the model's class name, the same key
                    // onError reads back, so a later failure can still show this list.
                    ShareUtils.put(baseActivity(), CategoryModel::class.java.name, result)
                    isLoaded = true
                }

                override fun onError(anError: ANError) {
                    // Fall back to the last cached response
                    val cacheData = ShareUtils.get(baseActivity(), CategoryModel::class.java.name, CategoryModel::class.java)
                    // With no cached copy there is nothing to show, so the loading card is hidden
                    // and the no-result text shown; isLoaded stays false either way.
                    if (cacheData != null) {
                        addListImage(cacheData.data)
                    } else {
                        // The view may already be gone when the callback arrives, in which case
                        // requireView throws and the exception is caught here.
                        try {
                            requireView().findViewById<CardView>(R.id.card_loading).visibility = View.GONE
                            requireView().findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.VISIBLE
                        } catch (e: Exception) {
                            e.stackTrace
                        }
                    }

                }
            })

    }

    /**
     * An empty list shows the no-result text and leaves the adapter's earlier items in place; a
     * non-empty one replaces them all. The loading card is hidden in both cases, and a missing
     * view is caught.
     */
    private fun addListImage(data: ArrayList<CategoryModel.Data>) {
        try {
            if (data.size == 0) {
                requireView().findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.VISIBLE
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvNoResult).visibility = View.GONE
                adapter.replaceArrayList(data)
            }
            requireView().findViewById<CardView>(R.id.card_loading).visibility = View.GONE
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Hands the item's url to NetWorkUtils.intentToChPlay and logs a "more_app" event whose only
     * parameter is the item's name.
     */
    override fun onItemClickClicked(value: CategoryModel.Data) {
        NetWorkUtils.intentToChPlay(baseActivity(), value.url)
        val bundle = Bundle()
        bundle.putString("name", value.name)
        AnalyticsUtils.pushEventAnalytic("more_app", bundle)
    }
}
