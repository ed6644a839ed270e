/*
 * Shows a list of other apps. init loads a banner and sets up a linear RecyclerView whose adapter
 * reports clicks back to this activity. It then reads a cached DataModel through ShareUtils inside
 * a BaseRx observable and passes its moreApps list to the adapter. Tapping an item opens its url
 * through NetWorkUtils and logs a "more_app" analytics event.
 */
package com.shockwave.base_ads.activity

import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.shockwave.base_ads.R
import com.shockwave.base_ads.adapter.ListMoreAppAdapter
import com.shockwave.base_ads.ads.BaseAds
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.base.BaseRx
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.model.DataModel
import com.shockwave.base_ads.utils.AnalyticsUtils
import com.shockwave.base_ads.utils.NetWorkUtils
import com.shockwave.base_ads.utils.RecyclerUtils
import com.shockwave.base_ads.utils.ShareUtils

import io.reactivex.ObservableEmitter

class MoreAppActivity : BaseActivity(), AdapterCallback.OnItemClickListener<DataModel.MoreApp> {

    private lateinit var adapter: ListMoreAppAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_more_app
    }

    override fun init() {
        BaseAds.loadBanner(this, 0, findViewById<LinearLayout>(R.id.frame_banner))
        // The activity is passed as the click listener, so item taps reach onItemClickClicked. The
        // adapter is assigned before the BaseRx call below, because onResponse reads this lateinit
        // field.
        adapter = ListMoreAppAdapter(this, this)
        RecyclerUtils.layoutLinear(this, findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        BaseRx<ArrayList<DataModel.MoreApp>>().create(object :
            BaseRx.BaseRxCallBack<ArrayList<DataModel.MoreApp>>() {
            override fun onSubscribe(emitter: ObservableEmitter<ArrayList<DataModel.MoreApp>>) {
                // Emits the cached app list only when one was stored
                val data = ShareUtils[this@MoreAppActivity, DataModel::class.java.name, DataModel::class.java]
                data?.moreApps?.let { emitter.onNext(it) }
            }

            override fun onResponse(result: ArrayList<DataModel.MoreApp>) {
                // If nothing was stored, nothing is emitted and the list keeps its empty start
                // state.
                adapter.replaceArrayList(result)
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    override fun listener() {
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
    }

    /**
     * Opens the app's url first, then logs the event with no extra parameters.
     */
    override fun onItemClickClicked(value: DataModel.MoreApp) {
        NetWorkUtils.intentToChPlay(this, value.url)
        AnalyticsUtils.pushEventAnalytic(
            "more_app",
            null
        )
    }
}
