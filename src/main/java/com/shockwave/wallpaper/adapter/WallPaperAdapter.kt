/*
 * Supplies BaseAd2Adapter's settings: interval 6, no full layout, medium, and the dark native
 * style. bindData loads each link into a cell with Glide and reports taps with the item and
 * position.
 */
package com.shockwave.wallpaper.adapter

import android.widget.ImageView
import com.shockwave.base_ads.ads.widget.NativeType
import com.shockwave.base_ads.base.adapter.BaseAd2Adapter
import com.shockwave.base_ads.base.adapter.holder.BaseHolder
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.glide.GlideApp
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.model.ImageModel

/** Wallpaper grid cells with a native ad slot after every six. */
open class WallPaperAdapter(private val listener: AdapterCallback.OnItemClickPositionListener<ImageModel.Data>) :
    BaseAd2Adapter<ImageModel.Data>() {

    /**
     * Subclasses override any of these hooks, such as the layout or the full-layout flag, and
     * inherit the rest.
     */
    override fun interval() = 6

    override fun isFullLayout() = false

    override fun isMedium() = true

    override fun nativeType() = NativeType.DARK

    override fun getLayoutId() = R.layout.item_wall_paper

    override fun bindData(holder: BaseHolder, data: ImageModel.Data, position: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.imgWallpaper)
        GlideApp.with(image).load(data.link).placeholder(R.color.colorPlaceholder).into(image)
        // The handler is set again on every bind, so a recycled cell reports what it currently
        // shows.
        holder.itemView.setOnClickListener { listener.onItemClickClicked(data, position) }
    }
}
