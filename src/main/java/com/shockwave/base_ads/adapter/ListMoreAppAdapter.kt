/*
 * Reuses MoreAppAdapter's binding and click handling and changes only the inflated row layout.
 */
package com.shockwave.base_ads.adapter

import android.content.Context
import com.shockwave.base_ads.R
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.model.DataModel

/** MoreAppAdapter's rows laid out for a vertical list. */
class ListMoreAppAdapter(context: Context, listener: AdapterCallback.OnItemClickListener<DataModel.MoreApp>) :
    MoreAppAdapter(context, listener) {

    /**
     * This layout must still contain tvName and imgIcon, because bindData looks them up.
     */
    override fun getLayoutId() = R.layout.item_list_more_app
}
