/*
 * Shows saved FavoriteModel urls as wallpaper cells and reports taps with the item and the
 * position it was bound at.
 */
package com.shockwave.wallpaper.adapter

import android.widget.ImageView
import com.shockwave.base_ads.base.adapter.BaseAdapter
import com.shockwave.base_ads.base.adapter.holder.BaseHolder
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.glide.GlideApp
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.model.FavoriteModel

class FavoriteAdapter(private val activity: AdapterCallback.OnItemClickPositionListener<FavoriteModel>) :
    BaseAdapter<FavoriteModel>() {

    /**
     * Uses the same cell layout as WallPaperAdapter, which must contain imgWallpaper.
     */
    override fun getLayoutId() = R.layout.item_wall_paper

    override fun bindData(holder: BaseHolder, data: FavoriteModel, position: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.imgWallpaper)
        // Each url is loaded straight from the favourite entry, with a placeholder colour until it
        // arrives.
        GlideApp.with(image).load(data.url).placeholder(R.color.colorPlaceholder).into(image)
        holder.itemView.setOnClickListener { activity.onItemClickClicked(data, position) }
    }
}
