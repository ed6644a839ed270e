/*
 * Shows a horizontal list of apps from a DataModel stored via ShareUtils and acts as the list's
 * click listener. init loads the model and fills the adapter, and listener makes the "more" button
 * open MoreAppActivity. Tapping an item passes its url to NetWorkUtils and logs a "more_app"
 * analytics event.
 */
package com.shockwave.base_ads.fragment

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.shockwave.base_ads.R
import com.shockwave.base_ads.activity.MoreAppActivity
import com.shockwave.base_ads.adapter.MoreAppAdapter
import com.shockwave.base_ads.base.BaseFragment
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.model.DataModel
import com.shockwave.base_ads.utils.AnalyticsUtils
import com.shockwave.base_ads.utils.NetWorkUtils
import com.shockwave.base_ads.utils.RecyclerUtils
import com.shockwave.base_ads.utils.ShareUtils

class MoreAppFragment: BaseFragment(), AdapterCallback.OnItemClickListener<DataModel.MoreApp> {

    private lateinit var adapter: MoreAppAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_more_app
    }

    override fun init(view: View) {
        // If no model is stored, init returns here, so the adapter is never built and the list
        // stays empty.
        val model = ShareUtils[requireContext(), DataModel::class.java.name, DataModel::class.java] ?: return

        // This must run before replaceArrayList, because it assigns the lateinit adapter that the
        // next line reads.
        setUpAdapter()
        adapter.replaceArrayList(model.moreApps)

        // With fewer than five apps, for example four, the more button is hidden but still keeps
        // its space in the layout.
        if (model.moreApps.size < 5) requireView().findViewById<AppCompatTextView>(R.id.more).visibility =
            View.INVISIBLE
    }

    private fun setUpAdapter() {
        adapter = MoreAppAdapter(baseActivity(), this)
        RecyclerUtils.layoutLinearHorizontal(baseActivity(), requireView().findViewById(R.id.recycler))
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    override fun listener() {
        requireView().findViewById<AppCompatTextView>(R.id.more).setOnClickListener {
            baseActivity().openNewActivity(MoreAppActivity::class.java, true, false)
        }
    }

    override fun onItemClickClicked(value: DataModel.MoreApp) {
        NetWorkUtils.intentToChPlay(baseActivity(), value.url)
        AnalyticsUtils.pushEventAnalytic("more_app", null)
    }
}
