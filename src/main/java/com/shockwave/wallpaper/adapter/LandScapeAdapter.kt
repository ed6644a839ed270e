package com.shockwave.wallpaper.adapter

import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.model.ImageModel

/** Full-width rows of desktop wallpapers, with full-width native banner slots. */
class LandScapeAdapter(activity: AdapterCallback.OnItemClickPositionListener<ImageModel.Data>) :
    WallPaperAdapter(activity) {

    override fun isFullLayout() = true

    override fun isMedium() = false

    /**
     * Only the layout and the two flags differ; interval, ad style and binding come from
     * WallPaperAdapter.
     */
    override fun getLayoutId() = R.layout.item_land_scape
}
