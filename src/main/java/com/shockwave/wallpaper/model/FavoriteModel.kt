package com.shockwave.wallpaper.model

/** A saved wallpaper; the list is stored with ShareUtils under this class's name. */
data class FavoriteModel(val url: String = "")
