/*
 * Keeps WallPaperAdapter's settings, binding and clicks but inflates item_live_wall_paper, which
 * must also contain an imgWallpaper view.
 */
package com.shockwave.wallpaper.adapter

import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.model.ImageModel

/** WallPaperAdapter's cells marked as live (video) wallpapers. */
class LiveWallPaperAdapter(listener: AdapterCallback.OnItemClickPositionListener<ImageModel.Data>) :
    WallPaperAdapter(listener) {

    override fun getLayoutId() = R.layout.item_live_wall_paper
}
