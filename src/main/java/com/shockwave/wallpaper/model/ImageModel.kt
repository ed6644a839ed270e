package com.shockwave.wallpaper.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One getWallpaper.php page: the list named after the requested type is filled. */
data class ImageModel(
    val latest: ArrayList<Data> = ArrayList(),
    val popular: ArrayList<Data> = ArrayList(),
    val live: ArrayList<Data> = ArrayList(),
    val desktop: ArrayList<Data> = ArrayList()
) {
    /**
     * Parcelable so a list of these can travel in DetailActivity's LINK extra.
     */
    @Parcelize
    data class Data(val link: String = "") : Parcelable

    /**
     * Any other string, including LANDSCAPE's "desktop" and an empty type, selects the desktop
     * list.
     */
    fun listByType(type: String) = when (type) {
        SourceType.LATEST.value -> latest
        SourceType.POPULAR.value -> popular
        SourceType.LIVE.value -> live
        else -> desktop
    }
}
