/*
 * Binds each category to a row: its name goes into the text, its image is loaded by Glide, and a
 * tap hands the Data item to the listener.
 */
package com.shockwave.wallpaper.adapter

import android.widget.ImageView
import android.widget.TextView
import com.shockwave.base_ads.base.adapter.BaseAdapter
import com.shockwave.base_ads.base.adapter.holder.BaseHolder
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.glide.GlideApp
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.model.CategoryModel

class CategoryAdapter(private val listener: AdapterCallback.OnItemClickListener<CategoryModel.Data>) :
    BaseAdapter<CategoryModel.Data>() {

    override fun getLayoutId() = R.layout.item_category

    override fun bindData(holder: BaseHolder, data: CategoryModel.Data, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName).text = data.name
        val image = holder.itemView.findViewById<ImageView>(R.id.imgIcon)
        // Passing the view to Glide ties the load to it, so a recycled row's earlier load is
        // replaced by the new one.
        GlideApp.with(image).load(data.image).placeholder(R.color.colorPlaceholder).into(image)
        // The handler is set again on every bind, so a recycled row reports its current item.
        holder.itemView.setOnClickListener { listener.onItemClickClicked(data) }
    }
}
