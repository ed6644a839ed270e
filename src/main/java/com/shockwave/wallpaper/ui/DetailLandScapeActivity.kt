package com.shockwave.wallpaper.ui

import com.shockwave.wallpaper.model.SourceType

/** DetailActivity for the desktop (landscape) list. */
class DetailLandScapeActivity : DetailActivity() {

    /**
     * Later pages of this detail load with the landscape type, which the requests show as
     * "desktop".
     */
    override fun sourceType() = SourceType.LANDSCAPE.value
}
