/*
 * Binds each DataModel.MoreApp to a row: its name goes into the text, its icon is loaded by Glide
 * with a placeholder colour, and a tap hands the item to the listener.
 */
package com.shockwave.base_ads.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.shockwave.base_ads.R
import com.shockwave.base_ads.base.adapter.BaseAdapter
import com.shockwave.base_ads.base.adapter.holder.BaseHolder
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.glide.GlideApp
import com.shockwave.base_ads.model.DataModel

/**
 * Declared open so subclasses can replace the row layout through getLayoutId.
 */
open class MoreAppAdapter(
    private val context: Context,
    private val listener: AdapterCallback.OnItemClickListener<DataModel.MoreApp>
) : BaseAdapter<DataModel.MoreApp>() {

    override fun getLayoutId() = R.layout.item_more_app

    override fun bindData(holder: BaseHolder, data: DataModel.MoreApp, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName).text = data.name
        GlideApp.with(context).load(data.icon).placeholder(R.color.colorPlaceholder)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        // The click handler is set again on every bind, so a recycled row always reports the item
        // it currently shows.
        holder.itemView.setOnClickListener { listener.onItemClickClicked(data) }
    }
}
